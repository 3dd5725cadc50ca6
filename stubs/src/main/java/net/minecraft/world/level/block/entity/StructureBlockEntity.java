// Stand-in for Minecraft's StructureBlockEntity: the fields the screen and the server set, the save,
// load and detect actions, and the NBT save and load of its name, mode, area, mirror and rotation, which
// keep offsets in -48..48 and sizes in 0..48.
package net.minecraft.world.level.block.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.StructureMode;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockRotProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class StructureBlockEntity extends BlockEntity {
	public static final int MAX_OFFSET_PER_AXIS = 48;
	public static final int MAX_SIZE_PER_AXIS = 48;

	public enum UpdateType {
		UPDATE_DATA,
		SAVE_AREA,
		LOAD_AREA,
		SCAN_AREA
	}

	private ResourceLocation structureName;
	private String metaData = "";
	private BlockPos structurePos = new BlockPos(0, 1, 0);
	private Vec3i structureSize = Vec3i.ZERO;
	private Mirror mirror = Mirror.NONE;
	private Rotation rotation = Rotation.NONE;
	private StructureMode mode = StructureMode.DATA;
	private boolean ignoreEntities = true;
	private boolean showAir;
	private boolean showBoundingBox = true;
	private float integrity = 1.0F;
	private long seed;

	public StructureBlockEntity(BlockPos pos) {
		super(pos);
	}

	/**
	 * A seed of 0 gives a fixed sequence here; Minecraft seeds from the clock when the seed is 0.
	 */
	public static RandomSource createRandom(long seed) {
		return new RandomSource(seed);
	}

	public String getStructureName() {
		return structureName == null ? "" : structureName.toString();
	}

	/**
	 * A blank name, or one that does not parse, leaves the block with no name.
	 */
	public void setStructureName(String name) {
		structureName = name == null || name.isBlank() ? null : ResourceLocation.tryParse(name);
	}

	public BlockPos getStructurePos() {
		return structurePos;
	}

	public void setStructurePos(BlockPos structurePos) {
		this.structurePos = structurePos;
	}

	public Vec3i getStructureSize() {
		return structureSize;
	}

	public void setStructureSize(Vec3i structureSize) {
		this.structureSize = structureSize;
	}

	public Mirror getMirror() {
		return mirror;
	}

	public void setMirror(Mirror mirror) {
		this.mirror = mirror;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public void setRotation(Rotation rotation) {
		this.rotation = rotation;
	}

	public StructureMode getMode() {
		return mode;
	}

	/**
	 * Only the field changes; Minecraft also sets the block state's mode property to match.
	 */
	public void setMode(StructureMode mode) {
		this.mode = mode;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	public boolean isIgnoreEntities() {
		return ignoreEntities;
	}

	public void setIgnoreEntities(boolean ignoreEntities) {
		this.ignoreEntities = ignoreEntities;
	}

	public boolean getShowAir() {
		return showAir;
	}

	public void setShowAir(boolean showAir) {
		this.showAir = showAir;
	}

	public boolean getShowBoundingBox() {
		return showBoundingBox;
	}

	public void setShowBoundingBox(boolean showBoundingBox) {
		this.showBoundingBox = showBoundingBox;
	}

	public float getIntegrity() {
		return integrity;
	}

	public void setIntegrity(float integrity) {
		this.integrity = integrity;
	}

	public long getSeed() {
		return seed;
	}

	public void setSeed(long seed) {
		this.seed = seed;
	}

	/**
	 * The area lies strictly between the corner-mode structure blocks of the same name. Needs two
	 * corners that leave room for at least one block on every axis.
	 */
	public boolean detectSize() {
		if (mode != StructureMode.SAVE || structureName == null) {
			return false;
		}
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
		// Scans every block entity in the level with no distance limit, unlike Minecraft, which
		// searches only a bounded box around this block.
		for (BlockEntity entity : level.blockEntities()) {
			if (entity instanceof StructureBlockEntity corner && corner.mode == StructureMode.CORNER && structureName.equals(corner.structureName)) {
				BlockPos pos = corner.getBlockPos();
				minX = Math.min(minX, pos.getX());
				minY = Math.min(minY, pos.getY());
				minZ = Math.min(minZ, pos.getZ());
				maxX = Math.max(maxX, pos.getX());
				maxY = Math.max(maxY, pos.getY());
				maxZ = Math.max(maxZ, pos.getZ());
			}
		}
		if (maxX - minX < 2 || maxY - minY < 2 || maxZ - minZ < 2) {
			return false;
		}
		structurePos = new BlockPos(minX + 1 - getBlockPos().getX(), minY + 1 - getBlockPos().getY(), minZ + 1 - getBlockPos().getZ());
		structureSize = new Vec3i(maxX - minX - 1, maxY - minY - 1, maxZ - minZ - 1);
		return true;
	}

	/**
	 * In SAVE mode with a name: the area's blocks, less structure voids, as one template.
	 */
	public boolean saveStructure() {
		if (mode != StructureMode.SAVE || structureName == null) {
			return false;
		}
		StructureTemplateManager manager = level.getStructureManager();
		StructureTemplate template = manager.getOrCreate(structureName);
		template.fillFromWorld(level, getBlockPos().offset(structurePos), structureSize, !ignoreEntities, Blocks.STRUCTURE_VOID);
		return manager.save(structureName);
	}

	/**
	 * In LOAD mode: the named template at the area's corner, with this block's mirror, rotation
	 * and integrity.
	 */
	public boolean placeStructure(ServerLevel level) {
		Optional<StructureTemplate> template = structureName == null ? Optional.empty() : level.getStructureManager().get(structureName);
		// Places at once whatever the template's size, where Minecraft first sets this block's
		// size to the template's and places only if they already matched.
		if (mode != StructureMode.LOAD || template.isEmpty()) {
			return false;
		}
		StructurePlaceSettings settings = new StructurePlaceSettings().setMirror(mirror).setRotation(rotation).setIgnoreEntities(ignoreEntities);
		if (integrity < 1.0F) {
			settings.clearProcessors().addProcessor(new BlockRotProcessor(Mth.clamp(integrity, 0.0F, 1.0F))).setRandom(createRandom(seed));
		}
		BlockPos origin = getBlockPos().offset(structurePos);
		return template.get().placeInWorld(level, origin, origin, settings, createRandom(seed), 2);
	}

	/**
	 * Leaves out metadata, integrity, seed, author and the show flags that Minecraft also writes,
	 * so loadAdditional keeps those fields as they were.
	 */
	public void saveAdditional(CompoundTag tag) {
		tag.putString("name", getStructureName());
		tag.putInt("posX", structurePos.getX());
		tag.putInt("posY", structurePos.getY());
		tag.putInt("posZ", structurePos.getZ());
		tag.putInt("sizeX", structureSize.getX());
		tag.putInt("sizeY", structureSize.getY());
		tag.putInt("sizeZ", structureSize.getZ());
		tag.putString("rotation", rotation.name());
		tag.putString("mirror", mirror.name());
		tag.putString("mode", mode.name());
		tag.putBoolean("ignoreEntities", ignoreEntities);
	}

	public void loadAdditional(CompoundTag tag) {
		setStructureName(tag.getString("name"));
		structurePos = new BlockPos(Mth.clamp(tag.getInt("posX"), -48, 48), Mth.clamp(tag.getInt("posY"), -48, 48), Mth.clamp(tag.getInt("posZ"), -48, 48));
		structureSize = new Vec3i(Mth.clamp(tag.getInt("sizeX"), 0, 48), Mth.clamp(tag.getInt("sizeY"), 0, 48), Mth.clamp(tag.getInt("sizeZ"), 0, 48));
		// An unknown or missing name throws here; Minecraft catches that and falls back to NONE,
		// NONE and DATA.
		rotation = Rotation.valueOf(tag.getString("rotation"));
		mirror = Mirror.valueOf(tag.getString("mirror"));
		mode = StructureMode.valueOf(tag.getString("mode"));
		ignoreEntities = tag.getBoolean("ignoreEntities");
	}
}
