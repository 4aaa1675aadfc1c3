// Host stand-in: Text and MutableText.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_2561 {
	public final String content;
	public class_2583 style = class_2583.field_24360;
	public final List<class_2561> siblings = new ArrayList<>();

	private class_2561(String content) {
		this.content = content;
	}

	public static class_2561 method_43470(String content) {
		return new class_2561(content);
	}

	public static class_2561 method_43473() {
		return new class_2561("");
	}

	public class_2561 method_10852(class_2561 sibling) {
		siblings.add(sibling);
		return this;
	}

	public class_2561 method_10862(class_2583 style) {
		this.style = style;
		return this;
	}

	public class_2561 method_27694(UnaryOperator<class_2583> styleUpdater) {
		return method_10862(styleUpdater.apply(style));
	}

	public String getString() {
		StringBuilder text = new StringBuilder(content);
		siblings.forEach(sibling -> text.append(sibling.getString()));
		return text.toString();
	}
}
