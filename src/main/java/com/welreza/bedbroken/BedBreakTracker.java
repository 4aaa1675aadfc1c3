/*
 * Keeps, for a short time, who broke a block at each position, keyed by dimension and position.
 * The server records both halves of a broken bed here, and its tick handler consumes the entry
 * once a player's respawn bed is found missing. Entries are removed only when consumed.
 */
package com.welreza.bedbroken;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public final class BedBreakTracker {
	/**
	 * A break recorded at game time 1000 is returned when consumed at 1040 and discarded at 1041.
	 */
	private static final long MAX_BREAK_AGE_TICKS = 40L;
	private static final Map<BedLocation, BreakInfo> RECENT_BREAKS = new ConcurrentHashMap<>();

	private BedBreakTracker() {
	}

	public static void record(class_3218 level, class_2338 pos, UUID breakerUuid, String breakerName, Integer breakerBedColorRgb) {
		BedLocation key = new BedLocation(level.method_27983(), pos.method_10062());
		RECENT_BREAKS.put(key, new BreakInfo(breakerUuid, breakerName, breakerBedColorRgb, level.method_75260()));
	}

	public static BreakInfo consumeRecent(class_3218 level, class_2338 pos) {
		BedLocation key = new BedLocation(level.method_27983(), pos.method_10062());
		// The entry is removed before the age check, so a stale record is dropped and never
		// returned.
		BreakInfo info = RECENT_BREAKS.remove(key);
		if (info == null) {
			return null;
		}
		if (level.method_75260() - info.gameTime() > MAX_BREAK_AGE_TICKS) {
			return null;
		}
		return info;
	}

	private record BedLocation(class_5321<class_1937> dimension, class_2338 pos) {
	}

	public record BreakInfo(UUID breakerUuid, String breakerName, Integer breakerBedColorRgb, long gameTime) {
	}
}
