// Stand-in for Minecraft's Blocks: the few blocks the mod and its tests use.
package net.minecraft.world.level.block;

public final class Blocks {
	public static final Block AIR = new Block("minecraft:air");
	public static final Block STONE = new Block("minecraft:stone");
	public static final Block DIRT = new Block("minecraft:dirt");
	public static final Block STRUCTURE_BLOCK = new Block("minecraft:structure_block");
	public static final Block STRUCTURE_VOID = new Block("minecraft:structure_void");

	private Blocks() {
	}
}
