// Host stand-in: InGameHud.
package net.minecraft;

public class class_329 {
	public class_2561 title, subtitle;
	public int fadeIn, stay, fadeOut;

	public void method_34001(int fadeIn, int stay, int fadeOut) {
		this.fadeIn = fadeIn;
		this.stay = stay;
		this.fadeOut = fadeOut;
	}

	public void method_34004(class_2561 title) {
		// Stores it; no display timer starts.
		this.title = title;
	}

	public void method_34002(class_2561 subtitle) {
		this.subtitle = subtitle;
	}
}
