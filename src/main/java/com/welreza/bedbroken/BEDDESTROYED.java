package com.welreza.bedbroken;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2742;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5217;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BEDDESTROYED implements ModInitializer {
	public static final String MOD_ID = "bed-destroyed";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	// The bed last seen at each player's respawn point, by player UUID.
	private static final Map<UUID, RespawnBed> RESPAWN_BEDS = new ConcurrentHashMap<>();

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
			// Breaks outside a server level, or by anything other than a server player,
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
			// FOOT the other half is one step along facing, otherwise one step against it.
			class_2338 other = part == class_2742.field_12557 ? pos.method_10093(facing) : pos.method_10093(facing.method_10153());
			BedBreakTracker.record(serverWorld, other, breaker.method_5667(), breaker.method_5477().getString(), breakerBedColorRgb);
		});

		ServerTickEvents.END_SERVER_TICK.register(BEDDESTROYED::onServerTick);
	}

	private static void onServerTick(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			Integer bedColorRgb = BedColorUtil.resolveServerRespawnBedColorRgb(player);
			if (bedColorRgb != null) {
				// A color means the respawn data, its level and a bed there all resolved.
				class_5217.class_12064 respawnData = player.method_67564().comp_4913();
				class_3218 level = server.method_3847(respawnData.method_74894());
				class_2338 pos = respawnData.method_74897().method_10062();
				RESPAWN_BEDS.put(player.method_5667(), new RespawnBed(level, pos, bedColorRgb, BedColorUtil.resolveBedName(level.method_8320(pos))));
				continue;
			}
			RespawnBed bed = RESPAWN_BEDS.get(player.method_5667());
			// An unloaded position changes nothing; a bed still there is not destroyed.
			if (bed == null || !bed.level().method_22340(bed.pos()) || bed.level().method_8320(bed.pos()).method_26204() instanceof class_2244) {
				continue;
			}
			RESPAWN_BEDS.remove(player.method_5667());
			player.field_13987.method_14364(new class_5905(5, 25, 5));
			player.field_13987.method_14364(new class_5904(class_2561.method_43470("BED DESTROYED!").method_27694(style -> style.method_36139(BedColorUtil.TITLE_RED_RGB))));
			player.field_13987.method_14364(new class_5903(class_2561.method_43470("You will no longer respawn!")));
			player.method_17356(class_3417.field_14671, class_3419.field_15248, 0.5f, 1.0f);

			// Gray where the break or the breaker's own bed is unknown.
			BedBreakTracker.BreakInfo breakInfo = BedBreakTracker.consumeRecent(bed.level(), bed.pos());
			String breakerName = breakInfo != null ? breakInfo.breakerName() : BedColorUtil.UNKNOWN_BREAKER;
			Integer breakerColor = breakInfo != null ? breakInfo.breakerBedColorRgb() : null;
			class_2561 message = BedColorUtil.buildBroadcastMessage(bed.name(), bed.colorRgb(), breakerName, breakerColor != null ? breakerColor : BedColorUtil.NEUTRAL_GRAY_RGB);
			for (class_3222 online : server.method_3760().method_14571()) {
				online.method_7353(message, false);
			}
		}
	}

	private record RespawnBed(class_3218 level, class_2338 pos, int colorRgb, String name) {
	}
}
