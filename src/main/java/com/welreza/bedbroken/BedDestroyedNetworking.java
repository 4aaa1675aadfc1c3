/*
 * Defines the single, empty server-to-client payload that tells a client the server runs this mod.
 * Both the server and client initializers call registerPayloadTypes; the static flag makes any
 * later call a no-op. The server sends SERVER_PRESENT_PAYLOAD on join when the client can receive
 * this type, and the client's receiver then turns off its local bed tracking.
 */
package com.welreza.bedbroken;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class BedDestroyedNetworking {
	public static final class_2960 SERVER_PRESENT_ID = class_2960.method_60655(BEDDESTROYED.MOD_ID, "server_present");
	public static final ServerPresentPayload SERVER_PRESENT_PAYLOAD = new ServerPresentPayload();

	private static boolean payloadTypesRegistered = false;

	private BedDestroyedNetworking() {
	}

	public static void registerPayloadTypes() {
		if (payloadTypesRegistered) {
			return;
		}
		payloadTypesRegistered = true;
		PayloadTypeRegistry.playS2C().register(ServerPresentPayload.TYPE, ServerPresentPayload.CODEC);
	}

	public record ServerPresentPayload() implements class_8710 {
		public static final class_8710.class_9154<ServerPresentPayload> TYPE = new class_8710.class_9154<>(SERVER_PRESENT_ID);
		/**
		 * The record has no fields, so the codec just yields a fixed instance on decode and writes
		 * nothing.
		 */
		public static final class_9139<class_9129, ServerPresentPayload> CODEC = class_9139.method_56431(new ServerPresentPayload());

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return TYPE;
		}
	}
}
