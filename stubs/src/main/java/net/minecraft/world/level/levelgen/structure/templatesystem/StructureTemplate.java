// Stand-in for Minecraft's StructureTemplate: the blocks of an area (no entities: the stand-in level has
// none), kept by position relative to the area's corner, saved as NBT and placed back with mirror,
// rotation and processors.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
	private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
	private Vec3i size = Vec3i.ZERO;
	private String author = "?";

	public void fillFromWorld(ServerLevel level, BlockPos origin, Vec3i size, boolean withEntities, Block toIgnore) {
		blocks.clear();
		this.size = size;
		for (int x = 0; x < size.getX(); x++) {
			for (int y = 0; y < size.getY(); y++) {
				for (int z = 0; z < size.getZ(); z++) {
					BlockState state = level.getBlockState(origin.offset(x, y, z));
					if (state.getBlock() != toIgnore) {
						blocks.put(new BlockPos(x, y, z), state);
					}
				}
			}
		}
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Vec3i getSize() {
		return size;
	}

	/**
	 * Each block goes to transform(pos + its relative position, mirror, rotation, pivot). The
	 * processors take the settings' random, or the one passed here when the settings have none.
	 */
	public boolean placeInWorld(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
		RandomSource processorRandom = settings.random != null ? settings.random : random;
		for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
			if (settings.processors.stream().allMatch(processor -> processor.keeps(processorRandom))) {
				level.setBlock(transform(pos.offset(entry.getKey()), settings.mirror, settings.rotation, pivot), entry.getValue(), flags);
			}
		}
		return !blocks.isEmpty();
	}

	/**
	 * Mirrors, then rotates, a position about the pivot.
	 */
	public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
		int x = pos.getX() - pivot.getX();
		int z = pos.getZ() - pivot.getZ();
		if (mirror == Mirror.LEFT_RIGHT) {
			z = -z;
		} else if (mirror == Mirror.FRONT_BACK) {
			x = -x;
		}
		int turnedX = switch (rotation) {
			case NONE -> x;
			case CLOCKWISE_90 -> -z;
			case CLOCKWISE_180 -> -x;
			case COUNTERCLOCKWISE_90 -> z;
		};
		int turnedZ = switch (rotation) {
			case NONE -> z;
			case CLOCKWISE_90 -> x;
			case CLOCKWISE_180 -> -z;
			case COUNTERCLOCKWISE_90 -> -x;
		};
		return new BlockPos(pivot.getX() + turnedX, pos.getY(), pivot.getZ() + turnedZ);
	}

	/**
	 * "blocks" maps "x y z" to the block's name.
	 */
	public CompoundTag save(CompoundTag tag) {
		CompoundTag blocksTag = new CompoundTag();
		blocks.forEach((pos, state) -> blocksTag.putString(pos.getX() + " " + pos.getY() + " " + pos.getZ(), state.toString()));
		tag.put("blocks", blocksTag);
		tag.putInt("sizeX", size.getX());
		tag.putInt("sizeY", size.getY());
		tag.putInt("sizeZ", size.getZ());
		tag.putString("author", author);
		return tag;
	}

	public void load(CompoundTag tag) {
		blocks.clear();
		CompoundTag blocksTag = tag.getCompound("blocks");
		for (String key : blocksTag.getAllKeys()) {
			String[] xyz = key.split(" ");
			BlockPos pos = new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
			blocks.put(pos, Block.byName(blocksTag.getString(key)).defaultBlockState());
		}
		size = new Vec3i(tag.getInt("sizeX"), tag.getInt("sizeY"), tag.getInt("sizeZ"));
		author = tag.getString("author");
	}
}
