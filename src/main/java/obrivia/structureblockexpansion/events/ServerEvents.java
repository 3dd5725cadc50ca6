/*
 * Hooks LargeStructureSaveManager.tick onto the game event bus so it runs once at the end of every
 * server tick.
 */
package obrivia.structureblockexpansion.events;

import obrivia.structureblockexpansion.save.LargeStructureSaveManager;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class ServerEvents {
    private ServerEvents() {
    }

    public static void register() {
        // This listener goes on the game bus, not the mod bus.
        NeoForge.EVENT_BUS.addListener(ServerEvents::onServerTick);
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        LargeStructureSaveManager.tick();
    }
}
