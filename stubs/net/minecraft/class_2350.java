// Host stand-in: Direction.
package net.minecraft;

public enum class_2350 {
	field_11043(0, -1), field_11035(0, 1);

	public final int dx, dz;

	class_2350(int dx, int dz) {
		this.dx = dx;
		this.dz = dz;
	}

	public class_2350 method_10153() {
		// Each direction stands next to its opposite.
		return values()[ordinal() ^ 1];
	}
}
