/*
 * Sets up the mod when the NeoForge loader builds this class with the mod event bus and container.
 * It registers the structure size settings as a server config, the networking on the mod bus, and
 * the server tick listener on the game event bus.
 */
package obrivia.structureblockexpansion;

import obrivia.structureblockexpansion.config.StructureSizeConfig;
import obrivia.structureblockexpansion.events.ServerEvents;
import obrivia.structureblockexpansion.network.ModNetworking;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(SturctureBlockExpansion.MODID)
public class SturctureBlockExpansion {

    public static final String MODID = "structureblockexpansion";

    public SturctureBlockExpansion(final IEventBus modEventBus, final ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, StructureSizeConfig.SPEC);

        // Register networking
        ModNetworking.register(modEventBus);

        // Register server tick events
        ServerEvents.register();
    }
}
