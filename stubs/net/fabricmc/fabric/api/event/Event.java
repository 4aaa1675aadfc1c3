// Host stand-in: Event.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Event<T> {
	private final List<T> callbacks = new ArrayList<>();

	public void register(T callback) {
		callbacks.add(callback);
	}

	/**
	 * Fabric's Event has no fire; callers go through invoker().
	 */
	public void fire(Consumer<T> call) {
		callbacks.forEach(call);
	}
}
