// Host stand-in: World.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_1937 {
	public static final class_5321<class_1937> field_25179 = new class_5321<>();
	private static final class_2680 AIR = new class_2680(new class_2248("Air"), Map.of());

	public final class_5321<class_1937> key;
	public Map<class_2338, class_2680> blocks = new HashMap<>();
	public final Set<class_2338> unloaded = new HashSet<>();
	public long time;

	public class_1937(class_5321<class_1937> key) {
		this.key = key;
	}

	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, AIR);
	}

	public boolean method_22340(class_2338 pos) {
		// Loading is tracked per position here; Minecraft tracks it per chunk.
		return !unloaded.contains(pos);
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public long method_75260() {
		return time;
	}
}
