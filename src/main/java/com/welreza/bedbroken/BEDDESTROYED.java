package com.welreza.bedbroken;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2742;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BEDDESTROYED implements ModInitializer {
	public static final String MOD_ID = "bed-destroyed";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		BedDestroyedNetworking.registerPayloadTypes();

		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			class_3222 player = handler.method_32311();
			// Only clients that advertise a receiver for this type get the presence payload, so
			// clients without the mod are never sent it.
			if (ServerPlayNetworking.canSend(player, BedDestroyedNetworking.ServerPresentPayload.TYPE)) {
				ServerPlayNetworking.send(player, BedDestroyedNetworking.SERVER_PRESENT_PAYLOAD);
			}
		});

		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			// Breaks outside a class_3218 level, or by anything other than a class_3222 player,
			// are not recorded.
			if (!(world instanceof class_3218 serverWorld) || !(player instanceof class_3222 breaker)) {
				return;
			}
			if (!(state.method_26204() instanceof class_2244)) {
				return;
			}
			// Resolved once and stored with both halves. It is null when the breaker's respawn bed
			// cannot be read.
			Integer breakerBedColorRgb = BedColorUtil.resolveServerRespawnBedColorRgb(breaker);
			BedBreakTracker.record(serverWorld, pos, breaker.method_5667(), breaker.method_5477().getString(), breakerBedColorRgb);

			// Record the other half of the bed as well
			class_2350 facing = state.method_11654(class_2244.field_11177);
			class_2742 part = state.method_11654(class_2244.field_9967);
			// Both halves get the same record so a lookup at either position finds it. For part
			// field_12557 the other half is one step along facing, otherwise one step against it.
			class_2338 other = part == class_2742.field_12557 ? pos.method_10093(facing) : pos.method_10093(facing.method_10153());
			BedBreakTracker.record(serverWorld, other, breaker.method_5667(), breaker.method_5477().getString(), breakerBedColorRgb);
		});
	}
}
