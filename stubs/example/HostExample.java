// Host stand-in: the example, doing the host's part (Fabric Loader, Minecraft's events).
package example;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class HostExample {
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Round 1: a server with the mod. Alex joins with the mod, Steve without it");
		MinecraftServer server = new MinecraftServer();
		class_3218 world = new class_3218(server, class_1937.field_25179);
		class_3222 alex = new class_3222("Alex", world, 0, 64, 0);
		class_3222 steve = new class_3222("Steve", world, 3, 64, 0);
		respawnAt(alex, placeBed(world, new class_2338(1, 64, 0), class_1767.field_7964, "Red Bed"));
		respawnAt(steve, placeBed(world, new class_2338(9, 64, 0), class_1767.field_7966, "Blue Bed"));
		// Alex plays on this client, which has the mod and sees the server's world.
		alex.clientReceivers = ClientPlayNetworking.RECEIVERS;
		class_310 client = new class_310();
		client.field_1724 = new class_746("Alex", 0, 64, 0);
		client.field_1687 = new class_638();
		client.field_1687.blocks = world.blocks;
		connect(client);
		join(server, alex);
		join(server, steve);
		tick(server);
		tickClient(client, 1);
		System.out.println("  Steve breaks Alex's bed");
		breakBlock(world, steve, new class_2338(1, 64, 1));
		tick(server);
		tickClient(client, 1);
		System.out.println("  Alex's client leaves the alert to the server: " + (client.field_1705.title == null));
		print(alex, "title", ((class_5904) alex.field_13987.sent.get(1)).text());
		print(alex, "subtitle", ((class_5903) alex.field_13987.sent.get(2)).text());
		print(alex, "chat line", alex.chat.get(0));
		print(steve, "chat line", steve.chat.get(0));

		System.out.println("Round 2: a server without the mod. Alex's client tracks the bed beside him");
		class_746 self = client.field_1724;
		client.field_1687 = new class_638();
		client.field_1687.players.addAll(List.of(self, steve));
		placeBed(client.field_1687, new class_2338(4, 64, 0), class_1767.field_7966, "Blue Bed");
		connect(client);
		tickClient(client, 1);
		System.out.println("  Steve breaks the bed");
		client.field_1687.blocks.clear();
		tickClient(client, 1);
		print(self, "title", client.field_1705.title);
		print(self, "subtitle", client.field_1705.subtitle);
		print(self, "chat line", self.chat.get(0));
	}

	/**
	 * Fabric Loader's part: reads the entrypoints from fabric.mod.json, creates them and calls them.
	 */
	public static void start() throws Exception {
		String json = new String(HostExample.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), StandardCharsets.UTF_8);
		((ModInitializer) entrypoint(json, "main")).onInitialize();
		((ClientModInitializer) entrypoint(json, "client")).onInitializeClient();
	}

	private static Object entrypoint(String json, String kind) throws Exception {
		Matcher matcher = Pattern.compile("\"" + kind + "\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(json);
		// Only the first class listed for each kind is taken, and a kind that is absent makes
		// group throw; Fabric Loader creates every listed entrypoint.
		matcher.find();
		return Class.forName(matcher.group(1)).getDeclaredConstructor().newInstance();
	}

	// Places a bed with its head one step south of its foot; returns the head.
	public static class_2338 placeBed(class_1937 world, class_2338 foot, class_1767 color, String name) {
		class_2244 bed = new class_2244(color, name);
		class_2338 head = foot.method_10093(class_2350.field_11035);
		for (class_2742 part : class_2742.values()) {
			world.blocks.put(part == class_2742.field_12560 ? head : foot, new class_2680(bed, Map.of(class_2244.field_11177, class_2350.field_11035, class_2244.field_9967, part)));
		}
		return head;
	}

	public static void respawnAt(class_3222 player, class_2338 pos) {
		player.respawn = new class_3222.class_10766(new class_5217.class_12064(player.world.key, pos));
	}

	public static void join(MinecraftServer server, class_3222 player) {
		server.method_3760().players.add(player);
		ServerPlayConnectionEvents.JOIN.fire(callback -> callback.onPlayReady(player.field_13987, null, server));
	}

	public static void breakBlock(class_3218 world, class_3222 player, class_2338 pos) {
		class_2680 state = world.blocks.remove(pos);
		// The other half of a bed goes with it; each placed bed has a block of its own.
		world.blocks.values().removeIf(other -> other.method_26204() == state.method_26204());
		// Null is passed as the block entity, though Minecraft's beds have one.
		PlayerBlockBreakEvents.AFTER.fire(callback -> callback.afterBlockBreak(world, player, pos, state, null));
	}

	public static void tick(MinecraftServer server) {
		// Only world time advances and the end event fires; nothing else of a server tick runs.
		server.worlds.values().forEach(world -> world.time++);
		ServerTickEvents.END_SERVER_TICK.fire(callback -> callback.onEndTick(server));
	}

	public static void connect(class_310 client) {
		// Handler and sender are null here, where Fabric passes the real ones.
		ClientPlayConnectionEvents.JOIN.fire(callback -> callback.onPlayReady(null, null, client));
	}

	public static void tickClient(class_310 client, int ticks) {
		for (int i = 0; i < ticks; i++) {
			ClientTickEvents.END_CLIENT_TICK.fire(callback -> callback.onEndTick(client));
		}
	}

	private static void print(class_1657 player, String what, class_2561 text) {
		System.out.println("  " + player.name + " sees the " + what + ": " + text.getString().strip());
	}
}
