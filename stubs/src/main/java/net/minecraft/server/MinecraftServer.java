// Stand-in for Minecraft's server: one world folder with one level, a player list and the structure
// templates. Starting it loads the SERVER configs from <world>/serverconfig; each tick posts
// ServerTickEvent.Post on NeoForge.EVENT_BUS.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
	private final Path worldFolder;
	private final PlayerList playerList = new PlayerList();
	private final StructureTemplateManager structureManager = new StructureTemplateManager(this);
	private final ServerLevel overworld = new ServerLevel(this);

	public MinecraftServer(Path worldFolder) {
		this.worldFolder = worldFolder;
		ModConfig.loadServerConfigs(worldFolder.resolve("serverconfig"));
	}

	public Path getWorldPath(LevelResource resource) {
		return worldFolder.resolve(resource.id());
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public StructureTemplateManager getStructureManager() {
		return structureManager;
	}

	public void tickServer() {
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
	}
}
