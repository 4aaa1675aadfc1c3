// Host stand-in: PlayerEntity.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_1657 {
	public final UUID uuid = UUID.randomUUID();
	public final String name;
	public double x, y, z;
	public final List<class_2561> chat = new ArrayList<>();
	public final List<class_3414> sounds = new ArrayList<>();

	public class_1657(String name, double x, double y, double z) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public UUID method_5667() {
		return uuid;
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	public double method_5649(double px, double py, double pz) {
		return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
	}

	public class_2338 method_24515() {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public void method_5783(class_3414 sound, float volume, float pitch) {
		sounds.add(sound);
	}

	public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
		sounds.add(sound);
	}

	public void method_7353(class_2561 message, boolean overlay) {
		// Overlay messages land in chat too; Minecraft shows them above the hotbar.
		chat.add(message);
	}
}
