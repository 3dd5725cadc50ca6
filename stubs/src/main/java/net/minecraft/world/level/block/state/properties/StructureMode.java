// Stand-in for Minecraft's StructureMode: the structure block's modes.
package net.minecraft.world.level.block.state.properties;

public enum StructureMode {
	SAVE,
	LOAD,
	CORNER,
	DATA
}
