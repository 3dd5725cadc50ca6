// Stand-in for Minecraft's StructureProcessor: decides, block by block, what a placement keeps.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.util.RandomSource;

public abstract class StructureProcessor {
	public abstract boolean keeps(RandomSource random);
}
