/*
 * Holds the grid layout of a split save and converts it to and from an NBT compound with
 * snake_case keys.
 */
package obrivia.structureblockexpansion.save;

import net.minecraft.nbt.CompoundTag;

public record SplitStructureIndex(
	String baseName,
	int totalSizeX,
	int totalSizeY,
	int totalSizeZ,
	int regionSize,
	int regionsX,
	int regionsY,
	int regionsZ,
	boolean ignoreEntities,
	String author,
	int version
) {
	public CompoundTag toTag() {
		CompoundTag tag = new CompoundTag();
		tag.putString("base_name", baseName);
		tag.putInt("total_size_x", totalSizeX);
		tag.putInt("total_size_y", totalSizeY);
		tag.putInt("total_size_z", totalSizeZ);
		tag.putInt("region_size", regionSize);
		tag.putInt("regions_x", regionsX);
		tag.putInt("regions_y", regionsY);
		tag.putInt("regions_z", regionsZ);
		tag.putBoolean("ignore_entities", ignoreEntities);
		tag.putString("author", author);
		tag.putInt("version", version);
		return tag;
	}

	/**
	 * Missing keys read as the CompoundTag getter defaults (zero, false or empty text). An
	 * incomplete tag therefore gives zero sizes instead of an error.
	 */
	public static SplitStructureIndex fromTag(CompoundTag tag) {
		return new SplitStructureIndex(
			tag.getString("base_name"),
			tag.getInt("total_size_x"),
			tag.getInt("total_size_y"),
			tag.getInt("total_size_z"),
			tag.getInt("region_size"),
			tag.getInt("regions_x"),
			tag.getInt("regions_y"),
			tag.getInt("regions_z"),
			tag.getBoolean("ignore_entities"),
			tag.getString("author"),
			tag.getInt("version")
		);
	}
}
