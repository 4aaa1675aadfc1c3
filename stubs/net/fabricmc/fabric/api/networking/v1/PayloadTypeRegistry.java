// Host stand-in: PayloadTypeRegistry.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
	private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();
	private final Set<class_8710.class_9154<?>> types = new HashSet<>();

	public static PayloadTypeRegistry<class_9129> playS2C() {
		return PLAY_S2C;
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> type, class_9139<? super B, T> codec) {
		// The codec is ignored; only the type is recorded.
		if (!types.add(type)) {
			throw new IllegalArgumentException(type + " is already registered");
		}
	}
}
