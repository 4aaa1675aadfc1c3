// Host stand-in: BlockState.
package net.minecraft;

import java.util.Map;

public class class_2680 {
	private final class_2248 block;
	private final Map<class_2769<?>, Object> properties;

	public class_2680(class_2248 block, Map<class_2769<?>, Object> properties) {
		this.block = block;
		this.properties = properties;
	}

	public class_2248 method_26204() {
		return block;
	}

	public <T> T method_11654(class_2769<T> property) {
		// An absent property gives null; Minecraft throws.
		return (T) properties.get(property);
	}
}
