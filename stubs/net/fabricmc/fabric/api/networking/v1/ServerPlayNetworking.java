// Host stand-in: ServerPlayNetworking.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
	public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
		return player.clientReceivers.containsKey(type);
	}

	public static void send(class_3222 player, class_8710 payload) {
		// A client without a receiver for the type cannot take it.
		((ClientPlayNetworking.PlayPayloadHandler<class_8710>) player.clientReceivers.get(payload.method_56479())).receive(payload, null);
	}
}
