// Stand-in for NeoForge's PacketDistributor: in single-player, sendToServer hands the payload to its
// registered receiver as sent by the host's player; the work it enqueues runs at once, on this thread.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	/**
	 * The server side of the player this client plays as; set by the host.
	 */
	public static ServerPlayer clientPlayer;

	private PacketDistributor() {
	}

	public static void sendToServer(CustomPacketPayload payload) {
		ServerPlayer sender = clientPlayer;
		PayloadRegistrar.SERVERBOUND.get(payload.type()).accept(payload, new IPayloadContext() {
			@Override
			public Player player() {
				return sender;
			}

			@Override
			public CompletableFuture<Void> enqueueWork(Runnable task) {
				task.run();
				return CompletableFuture.completedFuture(null);
			}
		});
	}
}
