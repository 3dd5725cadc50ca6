/*
 * Registers the single client-to-server payload that carries a structure block's settings, by
 * hooking payload registration on the mod event bus.
 */
package obrivia.structureblockexpansion.network;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModNetworking {
	private ModNetworking() {
	}

	public static void register(IEventBus modEventBus) {
		// The listener only sees the event if it is added before NeoForge posts payload
		// registration, so this must run while the mod is being constructed.
		modEventBus.addListener(ModNetworking::onRegisterPayloadHandlers);
	}

	/**
	 * The screen's payload goes client to server in the play phase only.
	 */
	private static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
		event.registrar("1").playToServer(
			SetStructureBlockLargePacket.TYPE,
			SetStructureBlockLargePacket.STREAM_CODEC,
			SetStructureBlockLargePacket::handle
		);
	}
}
