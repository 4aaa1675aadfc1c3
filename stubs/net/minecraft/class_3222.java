// Host stand-in: ServerPlayerEntity.
package net.minecraft;

import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class class_3222 extends class_1657 {
	/**
	 * The game sets this when the player connects, not here.
	 */
	public final class_3244 field_13987 = new class_3244(this);
	public final class_3218 world;
	public class_10766 respawn;
	// The receivers that this player's client registered; none without the mod.
	public Map<class_8710.class_9154<?>, ClientPlayNetworking.PlayPayloadHandler<?>> clientReceivers = Map.of();

	public class_3222(String name, class_3218 world, double x, double y, double z) {
		super(name, x, y, z);
		this.world = world;
	}

	public class_10766 method_67564() {
		return respawn;
	}

	public class_3218 method_51469() {
		return world;
	}

	public record class_10766(class_5217.class_12064 comp_4913) {
	}
}
