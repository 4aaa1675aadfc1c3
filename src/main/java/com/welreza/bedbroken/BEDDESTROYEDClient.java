/*
 * Detects, on the client, the destruction of the nearest bed when the server has not sent the
 * presence payload that its own server-side alert code sends on join. Connection join and
 * disconnect reset all static state, and the presence receiver sets a flag that makes each tick
 * stop after the cooldown countdown. Without that flag, each tick either watches one tracked bed
 * position or, when nothing is armed, runs a periodic scan for the nearest bed. When a loaded
 * tracked position no longer holds a bed, the player gets a title, sound and chat alert if still
 * within range and off cooldown, and tracking is cleared so scanning resumes.
 */
package com.welreza.bedbroken;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_638;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class BEDDESTROYEDClient implements ClientModInitializer {
	/**
	 * Used three ways: as the horizontal scan radius, as the player's maximum distance from a
	 * vanished bed for an alert, and as the search radius for a breaker. One scan covers 65 × 65 ×
	 * 9 = 38025 positions.
	 */
	private static final int CLIENT_TRACK_RADIUS = 32;
	private static final int BED_SCAN_VERTICAL_RANGE = 4;
	/**
	 * After a scan the countdown is set to 10 and each tick lowers it by one, so scans run once
	 * every 11 ticks while nothing is armed.
	 */
	private static final int BED_SCAN_INTERVAL_TICKS = 10;
	private static final int ALERT_COOLDOWN_TICKS = 20;

	private static boolean receiverRegistered = false;
	/**
	 * Only the presence receiver sets this true; every join and disconnect sets it back to false,
	 * so detection must repeat on each connection.
	 */
	private static boolean serverHasBedDestroyedMod = false;
	private static class_2338 trackedBedPos = null;
	private static int trackedBedColorRgb = BedColorUtil.TITLE_RED_RGB;
	private static String trackedBedName = BedColorUtil.DEFAULT_BED_NAME;
	private static boolean monitorArmed = false;
	private static int scanCountdown = 0;
	private static int alertCooldown = 0;

	@Override
	public void onInitializeClient() {
		BedDestroyedNetworking.registerPayloadTypes();
		registerPresenceReceiver();

		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> resetClientState(false));
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> resetClientState(false));
		ClientTickEvents.END_CLIENT_TICK.register(BEDDESTROYEDClient::onClientTick);
	}

	private static void registerPresenceReceiver() {
		if (receiverRegistered) {
			return;
		}
		receiverRegistered = true;
		ClientPlayNetworking.registerGlobalReceiver(BedDestroyedNetworking.ServerPresentPayload.TYPE, (payload, context) -> {
			serverHasBedDestroyedMod = true;
			clearTrackingState();
		});
	}

	private static void onClientTick(class_310 client) {
		// With no player or level loaded the tick does nothing at all, and the alert cooldown does
		// not count down either.
		if (client.field_1724 == null || client.field_1687 == null) {
			return;
		}

		// The cooldown counts down even when the server has the mod, so it is already expired if
		// fallback tracking takes over later.
		if (alertCooldown > 0) {
			alertCooldown--;
		}

		// The server handles alerts itself when it has the mod installed
		if (serverHasBedDestroyedMod) {
			return;
		}

		class_746 localPlayer = client.field_1724;
		class_638 level = client.field_1687;

		if (monitorArmed && trackedBedPos != null) {
			// An unloaded position says nothing about the bed, so tracking stays armed until the
			// chunk is loaded again.
			if (!level.method_22340(trackedBedPos)) {
				return;
			}

			class_2680 trackedState = level.method_8320(trackedBedPos);
			Integer bedColor = BedColorUtil.resolveBedColorRgb(trackedState);
			// While a bed is still there, its color and name are refreshed so the alert describes
			// the latest bed seen at that position.
			if (bedColor != null && trackedState.method_26204() instanceof class_2244) {
				trackedBedColorRgb = bedColor;
				trackedBedName = BedColorUtil.resolveBedName(trackedState);
				return;
			}

			// Squared distance to the block center is compared with 32 × 32 = 1024: a bed 20
			// blocks away gives 400 and alerts, one 40 blocks away gives 1600 and is dropped
			// silently.
			double distanceSquared = localPlayer.method_5649(trackedBedPos.method_10263() + 0.5, trackedBedPos.method_10264() + 0.5, trackedBedPos.method_10260() + 0.5);
			if (distanceSquared <= CLIENT_TRACK_RADIUS * CLIENT_TRACK_RADIUS && alertCooldown == 0) {
				class_1657 nearestPlayer = findNearestOtherPlayer(level, localPlayer, trackedBedPos, CLIENT_TRACK_RADIUS);
				String breakerName = nearestPlayer != null ? nearestPlayer.method_5477().getString() : BedColorUtil.UNKNOWN_BREAKER;
				// A found player is named in red; otherwise the gray Unknown name is shown.
				int breakerColor = nearestPlayer != null ? BedColorUtil.CLIENT_BREAKER_RED_RGB : BedColorUtil.NEUTRAL_GRAY_RGB;
				showLocalAlert(client, localPlayer, breakerName, breakerColor);
				alertCooldown = ALERT_COOLDOWN_TICKS;
			}

			// Tracking clears whether or not an alert was shown, so the next tick falls through to
			// scanning.
			clearTrackingState();
			return;
		}

		if (scanCountdown > 0) {
			scanCountdown--;
			return;
		}
		// The countdown is reset before the scan, so a scan that finds no bed still waits the full
		// interval.
		scanCountdown = BED_SCAN_INTERVAL_TICKS;
		startTrackingNearestBed(level, localPlayer);
	}

	private static void startTrackingNearestBed(class_638 level, class_746 localPlayer) {
		class_2338 pos = findNearestBed(level, localPlayer.method_24515(), CLIENT_TRACK_RADIUS, BED_SCAN_VERTICAL_RANGE);
		if (pos == null) {
			return;
		}

		class_2680 state = level.method_8320(pos);
		Integer bedColor = BedColorUtil.resolveBedColorRgb(state);
		// A position that is no longer a bed leaves the monitor unarmed and the previous tracking
		// fields untouched.
		if (bedColor == null || !(state.method_26204() instanceof class_2244)) {
			return;
		}

		trackedBedPos = pos.method_10062();
		trackedBedColorRgb = bedColor;
		trackedBedName = BedColorUtil.resolveBedName(state);
		monitorArmed = true;
	}

	/**
	 * Returns the closest bed block by squared distance within ±horizontalRadius on x and z
	 * and ±verticalRadius on y, or null if there is none. Unloaded positions are skipped. Ties
	 * keep the first one found, in y, x, z order.
	 */
	private static class_2338 findNearestBed(class_638 level, class_2338 origin, int horizontalRadius, int verticalRadius) {
		class_2338.class_2339 cursor = new class_2338.class_2339();
		class_2338 bestPos = null;
		double bestDistanceSquared = Double.MAX_VALUE;

		for (int y = -verticalRadius; y <= verticalRadius; y++) {
			for (int x = -horizontalRadius; x <= horizontalRadius; x++) {
				for (int z = -horizontalRadius; z <= horizontalRadius; z++) {
					cursor.method_10103(origin.method_10263() + x, origin.method_10264() + y, origin.method_10260() + z);
					if (!level.method_22340(cursor)) {
						continue;
					}
					class_2680 state = level.method_8320(cursor);
					if (!(state.method_26204() instanceof class_2244)) {
						continue;
					}

					double dx = cursor.method_10263() - origin.method_10263();
					double dy = cursor.method_10264() - origin.method_10264();
					double dz = cursor.method_10260() - origin.method_10260();
					// Distance uses integer block offsets from the origin; an offset of (3, 1, -2)
					// gives 9 + 1 + 4 = 14. Both halves of a bed are bed blocks, so the nearer
					// half is the one tracked.
					double distanceSquared = (dx * dx) + (dy * dy) + (dz * dz);
					if (distanceSquared < bestDistanceSquared) {
						bestDistanceSquared = distanceSquared;
						bestPos = cursor.method_10062();
					}
				}
			}
		}
		return bestPos;
	}

	private static class_1657 findNearestOtherPlayer(class_638 level, class_746 localPlayer, class_2338 targetPos, double radius) {
		class_1657 nearest = null;
		// Starting at radius squared means only players within the radius can be picked; the <=
		// test lets a later player at an equal distance replace an earlier one.
		double bestDistanceSquared = radius * radius;

		for (class_1657 player : level.method_18456()) {
			if (player == localPlayer) {
				continue;
			}
			double distanceSquared = player.method_5649(targetPos.method_10263() + 0.5, targetPos.method_10264() + 0.5, targetPos.method_10260() + 0.5);
			if (distanceSquared <= bestDistanceSquared) {
				bestDistanceSquared = distanceSquared;
				nearest = player;
			}
		}

		return nearest;
	}

	private static void showLocalAlert(class_310 client, class_746 localPlayer, String breakerName, int breakerColorRgb) {
		// Uses the same title timing, text, subtitle, sound and volume as the server-side alert.
		// The chat line reads the tracked name and color, so this must run before
		// clearTrackingState.
		client.field_1705.method_34001(5, 25, 5);
		client.field_1705.method_34004(class_2561.method_43470("BED DESTROYED!").method_27694(style -> style.method_36139(BedColorUtil.TITLE_RED_RGB)));
		client.field_1705.method_34002(class_2561.method_43470("You will no longer respawn!"));
		localPlayer.method_5783(class_3417.field_14671, 0.5f, 1.0f);
		localPlayer.method_7353(BedColorUtil.buildBroadcastMessage(trackedBedName, trackedBedColorRgb, breakerName, breakerColorRgb), false);
	}

	private static void clearTrackingState() {
		trackedBedPos = null;
		trackedBedColorRgb = BedColorUtil.TITLE_RED_RGB;
		trackedBedName = BedColorUtil.DEFAULT_BED_NAME;
		monitorArmed = false;
	}

	/**
	 * Scan and cooldown counters go to zero, so the first tick with a player and level runs a scan
	 * at once.
	 */
	private static void resetClientState(boolean serverDetected) {
		serverHasBedDestroyedMod = serverDetected;
		scanCountdown = 0;
		alertCooldown = 0;
		clearTrackingState();
	}
}
