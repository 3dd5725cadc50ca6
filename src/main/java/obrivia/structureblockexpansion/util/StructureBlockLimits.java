package obrivia.structureblockexpansion.util;

import obrivia.structureblockexpansion.config.StructureSizeConfig;

import net.minecraft.util.Mth;

/**
 * The server config's limits: offsets in -max offset..max offset, sizes in 0..max size.
 */
public final class StructureBlockLimits {
	private StructureBlockLimits() {
	}

	public static int getMaxSize() {
		return StructureSizeConfig.maxStructureSize();
	}

	public static int getMaxOffset() {
		return StructureSizeConfig.maxStructureOffset();
	}

	public static int clampOffset(int value) {
		return Mth.clamp(value, -getMaxOffset(), getMaxOffset());
	}

	public static int clampSize(int value) {
		return Mth.clamp(value, 0, getMaxSize());
	}
}
