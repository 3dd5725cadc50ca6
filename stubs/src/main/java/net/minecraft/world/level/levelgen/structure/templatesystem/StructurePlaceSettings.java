// Stand-in for Minecraft's StructurePlaceSettings: mirror, rotation, processors and their random.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
	Mirror mirror = Mirror.NONE;
	Rotation rotation = Rotation.NONE;
	boolean ignoreEntities;
	final List<StructureProcessor> processors = new ArrayList<>();
	/**
	 * Stays null unless setRandom is called; Minecraft's getRandom then seeds a fresh random from
	 * the placement position.
	 */
	RandomSource random;

	public StructurePlaceSettings setMirror(Mirror mirror) {
		this.mirror = mirror;
		return this;
	}

	public StructurePlaceSettings setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) {
		this.ignoreEntities = ignoreEntities;
		return this;
	}

	public StructurePlaceSettings clearProcessors() {
		processors.clear();
		return this;
	}

	public StructurePlaceSettings addProcessor(StructureProcessor processor) {
		processors.add(processor);
		return this;
	}

	public StructurePlaceSettings setRandom(RandomSource random) {
		this.random = random;
		return this;
	}
}
