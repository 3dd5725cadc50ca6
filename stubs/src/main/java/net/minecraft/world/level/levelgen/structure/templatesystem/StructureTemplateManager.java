// Stand-in for Minecraft's StructureTemplateManager: templates by name, cached, saved to and read from
// <world>/generated/<namespace>/structures/<path>.nbt.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class StructureTemplateManager {
	private final MinecraftServer server;
	private final Map<ResourceLocation, StructureTemplate> structures = new HashMap<>();

	public StructureTemplateManager(MinecraftServer server) {
		this.server = server;
	}

	public StructureTemplate getOrCreate(ResourceLocation id) {
		StructureTemplate template = get(id).orElseGet(StructureTemplate::new);
		structures.put(id, template);
		return template;
	}

	/**
	 * Empty when no template of that name was made in this run or saved to the world before.
	 */
	public Optional<StructureTemplate> get(ResourceLocation id) {
		if (structures.containsKey(id)) {
			return Optional.of(structures.get(id));
		}
		// Only the world's generated folder is searched here, unlike Minecraft, which also looks
		// for the structure in the loaded data packs when no generated file exists.
		Path path = pathOf(id);
		if (!Files.exists(path)) {
			return Optional.empty();
		}
		try (InputStream in = Files.newInputStream(path)) {
			StructureTemplate template = new StructureTemplate();
			template.load(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
			structures.put(id, template);
			return Optional.of(template);
		} catch (IOException ex) {
			ex.printStackTrace();
			return Optional.empty();
		}
	}

	public boolean save(ResourceLocation id) {
		StructureTemplate template = structures.get(id);
		if (template == null) {
			return false;
		}
		Path path = pathOf(id);
		try {
			Files.createDirectories(path.getParent());
			try (OutputStream out = Files.newOutputStream(path)) {
				NbtIo.writeCompressed(template.save(new CompoundTag()), out);
			}
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	private Path pathOf(ResourceLocation id) {
		return server.getWorldPath(LevelResource.GENERATED_DIR)
			.resolve(id.getNamespace()).resolve("structures").resolve(id.getPath() + ".nbt");
	}
}
