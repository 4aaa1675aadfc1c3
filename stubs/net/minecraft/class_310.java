// Host stand-in: MinecraftClient.
package net.minecraft;

public class class_310 {
	public class_746 field_1724;
	public class_638 field_1687;
	public final class_329 field_1705 = new class_329();
}
