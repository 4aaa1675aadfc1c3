/*
 * Tests the bed-destruction mod through the example host. The host's start creates the mod's
 * entrypoints once for all tests, so the callbacks they register persist between tests. Each test
 * builds a fresh server world with two players and their beds. It also builds a client whose
 * player and world are set before connect fires the client join event. Server tests drive join,
 * tick and breakBlock, then read the packets, chat and sounds recorded for each player. Client
 * tests tick the client and break every client bed through alertsWhenBrokenAfter, then read the
 * HUD title.
 */
package com.welreza.bedbroken;

import static example.HostExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.welreza.bedbroken.BedDestroyedNetworking.ServerPresentPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BedDestroyedTest {
	final MinecraftServer server = new MinecraftServer();
	// A dimension of its own, so that no break record reaches another test.
	final class_3218 world = new class_3218(server, new class_5321<>());
	final class_3222 owner = new class_3222("Alex", world, 0, 64, 0);
	final class_3222 breaker = new class_3222("Steve", world, 3, 64, 0);
	final class_2338 foot = new class_2338(1, 64, 0);
	/**
	 * The head lies one step south, so foot (1,64,0) gives head (1,64,1).
	 */
	final class_2338 head = placeBed(world, foot, class_1767.field_7964, "Red Bed");
	final class_2338 breakerBed = placeBed(world, new class_2338(9, 64, 0), class_1767.field_7966, "Blue Bed");
	final class_310 client = new class_310();
	final class_746 self = new class_746("Alex", 0, 64, 0);

	@BeforeAll
	static void startMod() throws Exception {
		start();
	}

	@BeforeEach
	void joinServerWithoutMod() {
		client.field_1724 = self;
		client.field_1687 = new class_638();
		client.field_1687.players.add(self);
		connect(client);
	}

	@Test
	void entrypointsRegisterThePayloadTypeOnce() {
		// start already registered the type, so registering it again throws.
		assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playS2C().register(ServerPresentPayload.TYPE, ServerPresentPayload.CODEC));
	}

	@Test
	void presenceIsSentOnlyToClientsThatCanReceiveIt() {
		List<ServerPresentPayload> received = new ArrayList<>();
		owner.clientReceivers = Map.of(ServerPresentPayload.TYPE, (ClientPlayNetworking.PlayPayloadHandler<ServerPresentPayload>) (payload, context) -> received.add(payload));
		join(server, owner);
		join(server, breaker); // sending it to a client without a receiver would throw
		assertEquals(List.of(BedDestroyedNetworking.SERVER_PRESENT_PAYLOAD), received);
	}

	@Test
	void breakOfEitherHalfIsRecordedAtBothOnceWithin40Ticks() {
		// The breaker's blue respawn bed matches the expected colour 0x0000FF; a breaker without
		// one shows gray.
		respawnAt(breaker, breakerBed);
		for (class_2338 broken : List.of(head, foot)) {
			// breakBlock removed both halves, so each round places the bed again.
			placeBed(world, foot, class_1767.field_7964, "Red Bed");
			world.time = 1000;
			breakBlock(world, breaker, broken);
			class_2338 other = broken == head ? foot : head;
			// At 40 ticks the other half's record can be consumed once; at 41 the broken half's
			// record has expired.
			world.time = 1040;
			assertEquals(new BedBreakTracker.BreakInfo(breaker.uuid, "Steve", 0x0000FF, 1000), BedBreakTracker.consumeRecent(world, other));
			assertNull(BedBreakTracker.consumeRecent(world, other));
			world.time = 1041;
			assertNull(BedBreakTracker.consumeRecent(world, broken));
		}
	}

	@Test
	void destroyedRespawnBedAlertsItsOwnerAndEveryone() {
		respawnAt(owner, head);
		respawnAt(breaker, breakerBed);
		join(server, owner);
		join(server, breaker);
		tick(server);
		breakBlock(world, breaker, head);
		tick(server);
		List<Object> sent = owner.field_13987.sent;
		// Only the owner gets the fade of 5/25/5, the title, the subtitle and the sound; both
		// players get the chat line.
		assertEquals(new class_5905(5, 25, 5), sent.get(0));
		assertEquals("BED DESTROYED!", ((class_5904) sent.get(1)).text().getString());
		assertEquals("You will no longer respawn!", ((class_5903) sent.get(2)).text().getString());
		assertEquals(List.of(class_3417.field_14671), owner.sounds);
		assertTrue(breaker.sounds.isEmpty());
		assertBreaker("Steve", 0x0000FF, owner);
		assertBreaker("Steve", 0x0000FF, breaker);
	}

	@Test
	void alertsOnceForALoadedPositionWithoutBedAndShowsUnreadableBreakersGray() {
		respawnAt(owner, head);
		join(server, owner);
		tick(server);
		world.unloaded.add(head);
		world.blocks.clear();
		tick(server);
		assertTrue(owner.chat.isEmpty());
		// While the head was unloaded the missing bed stayed silent. Once it is loaded, two ticks
		// still give just three packets, so there is one alert. With no break recorded, the
		// breaker shows as Unknown in gray.
		world.unloaded.clear();
		tick(server);
		tick(server);
		assertEquals(3, owner.field_13987.sent.size());
		assertBreaker("Unknown", BedColorUtil.NEUTRAL_GRAY_RGB, owner);

		owner.chat.clear();
		placeBed(world, foot, class_1767.field_7964, "Red Bed");
		tick(server);
		// This breaker has no respawn bed, so the name is known but the colour is gray.
		breakBlock(world, breaker, head);
		tick(server);
		assertBreaker("Steve", BedColorUtil.NEUTRAL_GRAY_RGB, owner);
	}

	/**
	 * Sibling 5 carries the breaker colour, and sibling 2 carries the red bed's 0xFF0000.
	 */
	private static void assertBreaker(String name, int colorRgb, class_1657 player) {
		class_2561 line = player.chat.get(0);
		assertEquals("\nBED DESTRUCTION > Red Bed was destroyed by " + name + "!\n", line.getString());
		assertEquals(colorRgb, line.siblings.get(5).style.color());
		assertEquals(0xFF0000, line.siblings.get(2).style.color());
	}

	@Test
	void tracksTheNearestBedAndNamesNoBreakerBeyond32Blocks() {
		// Kai, at x 40, is over 32 blocks from both the player and the red bed; that bed, at x 3,
		// is nearer than the blue one at x 10.
		client.field_1687.players.add(new class_1657("Kai", 40, 64, 0));
		placeBed(client.field_1687, new class_2338(10, 64, 0), class_1767.field_7966, "Blue Bed");
		clientBed(3, 0);
		assertTrue(alertsWhenBrokenAfter(1));
		assertBreaker("Unknown", BedColorUtil.NEUTRAL_GRAY_RGB, self);
	}

	@Test
	void brokenTrackedBedAlertsNamingTheNearestOtherPlayer() {
		// Steve, at x 5, is nearer than Kai at x 12.
		client.field_1687.players.add(new class_1657("Kai", 12, 64, 0));
		client.field_1687.players.add(new class_1657("Steve", 5, 64, 0));
		clientBed(3, 0);
		assertTrue(alertsWhenBrokenAfter(1));
		class_329 hud = client.field_1705;
		assertEquals("BED DESTROYED!", hud.title.getString());
		assertEquals("You will no longer respawn!", hud.subtitle.getString());
		assertEquals(List.of(5, 25, 5), List.of(hud.fadeIn, hud.stay, hud.fadeOut));
		assertEquals(List.of(class_3417.field_14671), self.sounds);
		assertBreaker("Steve", BedColorUtil.CLIENT_BREAKER_RED_RGB, self);
		// No second alert within the 20-tick cooldown; one after it.
		clientBed(3, 0);
		assertFalse(alertsWhenBrokenAfter(11));
		clientBed(3, 0);
		assertTrue(alertsWhenBrokenAfter(11));
	}

	@Test
	void scansOnTheFirstIdleTickThenEvery11thAndOnlyLoadedPositions() {
		// Counting from connect, tick 1 scans with no bed, ticks 2 to 11 do not scan, and tick 12
		// finds nothing tracked.
		tickClient(client, 1);
		clientBed(3, 0);
		assertFalse(alertsWhenBrokenAfter(10));
		clientBed(3, 0);
		// The scan on tick 23 skips both unloaded halves, so the break on tick 24 is silent.
		client.field_1687.unloaded.addAll(List.of(new class_2338(3, 64, 0), new class_2338(3, 64, 1)));
		tickClient(client, 11);
		client.field_1687.unloaded.clear();
		assertFalse(alertsWhenBrokenAfter(0));
		// A tracked bed whose position is unloaded stays tracked.
		clientBed(3, 0);
		// Tick 34 scans and tracks the bed. The break on tick 35 stays silent while the foot is
		// unloaded, and tick 36 alerts.
		tickClient(client, 10);
		client.field_1687.unloaded.add(new class_2338(3, 64, 0));
		assertFalse(alertsWhenBrokenAfter(0));
		client.field_1687.unloaded.clear();
		tickClient(client, 1);
		assertNotNull(client.field_1705.title);
	}

	@Test
	void onlyBedsWithin32BlocksAcrossAnd4UpAreTrackedAndAlert() {
		// At x 33 and at 5 up, neither bed is tracked on tick 1, and moving closer afterwards does
		// not track them.
		clientBed(33, 0);
		clientBed(3, 5);
		tickClient(client, 1);
		self.x = 16;
		assertFalse(alertsWhenBrokenAfter(0));
		self.x = 0;
		clientBed(20, 0);
		// Tick 12 tracks the bed at x 20. Its break is silent from 40 blocks away and is not
		// reported once the player is back in range.
		tickClient(client, 10);
		self.x = -20;
		assertFalse(alertsWhenBrokenAfter(0));
		self.x = 0;
		assertFalse(alertsWhenBrokenAfter(0));
	}

	@Test
	void presenceSilencesTheClientUntilTheNextJoinOrDisconnect() {
		for (Runnable reset : List.<Runnable>of(() -> connect(client), () -> ClientPlayConnectionEvents.DISCONNECT.fire(callback -> callback.onPlayDisconnect(null, client)))) {
			clientBed(3, 0);
			tickClient(client, 1);
			// The mod's client receivers let the join deliver the presence payload to this client.
			owner.clientReceivers = ClientPlayNetworking.RECEIVERS;
			join(server, owner);
			assertFalse(alertsWhenBrokenAfter(30));
			reset.run();
			clientBed(3, 0);
			assertTrue(alertsWhenBrokenAfter(1));
		}
	}

	private void clientBed(int x, int y) {
		placeBed(client.field_1687, new class_2338(x, 64 + y, 0), class_1767.field_7964, "Red Bed");
	}

	private boolean alertsWhenBrokenAfter(int ticks) {
		tickClient(client, ticks);
		// Clearing the title shows whether this break alerted; clearing all blocks breaks every
		// bed in the client world.
		client.field_1705.title = null;
		client.field_1687.blocks.clear();
		tickClient(client, 1);
		return client.field_1705.title != null;
	}
}
