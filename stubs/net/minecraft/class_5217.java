// Host stand-in: WorldProperties and WorldProperties.SpawnPoint.
package net.minecraft;

public interface class_5217 {
	record class_12064(class_5321<class_1937> method_74894, class_2338 method_74897) {
	}
}
