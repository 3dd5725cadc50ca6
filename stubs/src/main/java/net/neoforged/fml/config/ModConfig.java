// Stand-in for NeoForge's ModConfig: a registered config and its file name; SERVER configs are loaded
// from the world's serverconfig folder when a server starts.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
	private static final List<ModConfig> CONFIGS = new ArrayList<>();

	public enum Type {
		SERVER
	}

	public static void register(ModConfig config) {
		CONFIGS.add(config);
	}

	public static void loadServerConfigs(Path folder) {
		for (ModConfig config : CONFIGS) {
			if (config.type == Type.SERVER) {
				config.spec.load(folder.resolve(config.fileName));
			}
		}
	}
}
