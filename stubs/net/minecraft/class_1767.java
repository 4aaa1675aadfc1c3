// Host stand-in: DyeColor.
package net.minecraft;

public enum class_1767 {
	/**
	 * Only two of the game's sixteen colors.
	 */
	field_7964(0xFF0000), field_7966(0x0000FF);

	private final int signColor;

	class_1767(int signColor) {
		this.signColor = signColor;
	}

	public int method_16357() {
		return signColor;
	}
}
