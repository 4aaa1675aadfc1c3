/*
 * Shared helpers for bed colors, names and the chat announcement, used by the server tick, the
 * block break handler and the client fallback alike. The color constants here are also the
 * defaults the client falls back to when tracking is cleared.
 */
package com.welreza.bedbroken;

import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5217;

public final class BedColorUtil {
	public static final int TITLE_RED_RGB = 0xFF0000;
	public static final int NEUTRAL_GRAY_RGB = 0xAAAAAA;
	public static final int CLIENT_BREAKER_RED_RGB = 0xFF5555;
	public static final String UNKNOWN_BREAKER = "Unknown";
	public static final String DEFAULT_BED_NAME = "Bed";

	private BedColorUtil() {
	}

	/**
	 * Returns null for any block that is not a bed.
	 */
	public static Integer resolveBedColorRgb(class_2680 state) {
		if (state.method_26204() instanceof class_2244 bedBlock) {
			// The mask keeps only the low 24 bits, so a value such as 0xFF123456 becomes the plain
			// RGB 0x123456.
			return bedBlock.method_9487().method_16357() & 0xFFFFFF;
		}
		return null;
	}

	public static String resolveBedName(class_2680 state) {
		if (!(state.method_26204() instanceof class_2244)) {
			// Non-bed states give the fixed name Bed, so callers always get a non-null name.
			return DEFAULT_BED_NAME;
		}
		return state.method_26204().method_9518().getString();
	}

	/**
	 * Returns the color of the bed at the player's respawn point. It is null when there is no
	 * respawn config or data, the dimension is not loaded, the position is null or unloaded, or
	 * the block is not a bed.
	 */
	public static Integer resolveServerRespawnBedColorRgb(class_3222 player) {
		class_3222.class_10766 respawnConfig = player.method_67564();
		if (respawnConfig == null) {
			return null;
		}
		class_5217.class_12064 respawnData = respawnConfig.comp_4913();
		if (respawnData == null) {
			return null;
		}
		class_3218 currentLevel = player.method_51469();
		// The respawn level is looked up through the server of the player's current level, so a
		// respawn point in another dimension still resolves.
		class_3218 respawnLevel = currentLevel.method_8503().method_3847(respawnData.method_74894());
		if (respawnLevel == null) {
			return null;
		}
		class_2338 respawnPos = respawnData.method_74897();
		// The position must be loaded, so a bed in an unloaded chunk reports null just like a
		// missing bed.
		if (respawnPos != null && respawnLevel.method_22340(respawnPos)) {
			return resolveBedColorRgb(respawnLevel.method_8320(respawnPos));
		}
		return null;
	}

	public static class_2561 buildBroadcastMessage(String bedName, int bedColorRgb, String breakerName, int breakerColorRgb) {
		// Builds one line framed by blank lines: a bold BED DESTRUCTION > prefix, the bed name in
		// its color, gray connecting text, then the breaker in the given color, for example "Red
		// Bed was destroyed by Unknown!" with Unknown in gray.
		return class_2561.method_43473()
			.method_10852(class_2561.method_43470("\n"))
			.method_10852(class_2561.method_43470("BED DESTRUCTION > ").method_10862(class_2583.field_24360.method_10982(true)))
			.method_10852(class_2561.method_43470(bedName).method_10862(class_2583.field_24360.method_36139(bedColorRgb)))
			.method_10852(class_2561.method_43470(" "))
			.method_10852(class_2561.method_43470("was destroyed by ").method_10862(class_2583.field_24360.method_36139(NEUTRAL_GRAY_RGB)))
			.method_10852(class_2561.method_43470(breakerName).method_10862(class_2583.field_24360.method_36139(breakerColorRgb)))
			.method_10852(class_2561.method_43470("!").method_10862(class_2583.field_24360.method_36139(NEUTRAL_GRAY_RGB)))
			.method_10852(class_2561.method_43470("\n"));
	}
}
