// Host stand-in: BedBlock.
package net.minecraft;

public class class_2244 extends class_2248 {
	public static final class_2769<class_2350> field_11177 = new class_2769<>();
	public static final class_2769<class_2742> field_9967 = new class_2769<>();

	private final class_1767 color;

	/**
	 * The game's constructor takes block settings, not a name.
	 */
	public class_2244(class_1767 color, String name) {
		super(name);
		this.color = color;
	}

	public class_1767 method_9487() {
		return color;
	}
}
