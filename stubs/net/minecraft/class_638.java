// Host stand-in: ClientWorld.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
	public final List<class_1657> players = new ArrayList<>();

	public class_638() {
		super(field_25179);
	}

	public List<class_1657> method_18456() {
		return players;
	}
}
