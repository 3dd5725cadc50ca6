// Stand-in for NeoForge's ModContainer: the mod's id and the configs it registers.
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	private final String modId;

	public ModContainer(String modId) {
		this.modId = modId;
	}

	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
		ModConfig.register(new ModConfig(type, spec, modId + "-" + type.name().toLowerCase() + ".toml"));
	}
}
