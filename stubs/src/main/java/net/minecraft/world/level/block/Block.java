// Stand-in for Minecraft's Block: a named block with one state, found again by name when a template loads.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
	public static final int UPDATE_CLIENTS = 2;
	public static final int UPDATE_ALL = 3;
	private static final Map<String, Block> BY_NAME = new HashMap<>();
	private final String name;
	private final BlockState defaultState = new BlockState(this);

	public Block(String name) {
		this.name = name;
		BY_NAME.put(name, this);
	}

	public static Block byName(String name) {
		return BY_NAME.getOrDefault(name, Blocks.AIR);
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	@Override
	public String toString() {
		return name;
	}
}
