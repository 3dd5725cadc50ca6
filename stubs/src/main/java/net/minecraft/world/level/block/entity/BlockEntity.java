// Stand-in for Minecraft's BlockEntity: data kept at a block's position in a level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public abstract class BlockEntity {
	private final BlockPos worldPosition;
	protected ServerLevel level;

	protected BlockEntity(BlockPos pos) {
		this.worldPosition = pos;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public void setLevel(ServerLevel level) {
		this.level = level;
	}

	/**
	 * Marks the chunk for saving; the stand-in writes no chunks.
	 */
	public void setChanged() {
	}
}
