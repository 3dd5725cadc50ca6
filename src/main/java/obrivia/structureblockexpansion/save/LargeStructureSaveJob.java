/*
 * Saves a large structure block area as a grid of smaller templates, one region per tick call. The
 * constructor cuts the total size into regions up front. Each tick fills one region's template
 * from the world, names it after the base name plus the region's grid index, and saves it. After
 * the last region, an index file records the grid so the pieces can be found again. The job
 * reports progress to its player and stops at the first exception.
 */
package obrivia.structureblockexpansion.save;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class LargeStructureSaveJob {

	private final UUID playerId;
	private final ServerLevel level;
	private final BlockPos structureBlockPos;
	private final ResourceLocation baseStructureName;

	/**
	 * World position of the area's minimum corner: the structure block position plus the block's
	 * relative offset.
	 */
	private final BlockPos absoluteOrigin;
	private final Vec3i totalSize;
	private final boolean ignoreEntities;
	private final String author;

	/**
	 * Built once from totalSize and regionSize, with x as the outermost loop and z as the
	 * innermost.
	 */
	private final List<LargeStructureRegion> regions;
	private final int regionSize;

	/**
	 * Position of the next region to save, which is also the number of regions already written.
	 */
	private int currentIndex;
	private boolean completed;
	private boolean failed;

	public LargeStructureSaveJob(
		UUID playerId,
		ServerLevel level,
		BlockPos structureBlockPos,
		ResourceLocation baseStructureName,
		BlockPos absoluteOrigin,
		Vec3i totalSize,
		boolean ignoreEntities,
		String author,
		int regionSize
	) {
		this.playerId = playerId;
		this.level = level;
		this.structureBlockPos = structureBlockPos;
		this.baseStructureName = baseStructureName;
		this.absoluteOrigin = absoluteOrigin;
		this.totalSize = totalSize;
		this.ignoreEntities = ignoreEntities;
		this.author = author;
		this.regionSize = regionSize;

		this.regions = createRegions(totalSize, regionSize);
		this.currentIndex = 0;
		this.completed = false;
		this.failed = false;
	}

	/**
	 * Saves at most one region per call. Returns true once the job has finished or failed, which
	 * tells the caller to drop it. Any call after that returns true at once.
	 */
	public boolean tick() {
		if (completed || failed) {
			return true;
		}

		// This branch is reached only when the list has no regions, for example when some axis has
		// size 0. In that case only the index is written.
		if (currentIndex >= regions.size()) {
			tryWriteIndex();
			completed = true;
			notifyPlayer(Component.literal(
				"[StructureBlockExpansion] Split save complete: " + baseStructureName + " (" + regions.size() + " regions)"
			));
			return true;
		}

		LargeStructureRegion region = regions.get(currentIndex);

		try {
			StructureTemplateManager templateManager = level.getStructureManager();

			// The grid index is appended to the base path. For example, base mymod:house and
			// region (1,0,2) give mymod:house__1_0_2.
			ResourceLocation regionName = ResourceLocation.fromNamespaceAndPath(
				baseStructureName.getNamespace(),
				baseStructureName.getPath() + "__" + region.regionX() + "_" + region.regionY() + "_" + region.regionZ()
			);

			StructureTemplate template = templateManager.getOrCreate(regionName);

			BlockPos regionOrigin = absoluteOrigin.offset(region.relativeOffset());

			// Entities are included unless ignoreEntities is set. Structure void blocks are left
			// out of the template.
			template.fillFromWorld(
				level,
				regionOrigin,
				region.size(),
				!ignoreEntities,
				Blocks.STRUCTURE_VOID
			);
			template.setAuthor(author);
			// Each region is written as soon as it is filled. A later failure keeps the earlier
			// files but leaves no index. A region the manager could not write fails the job.
			if (!templateManager.save(regionName)) {
				throw new IllegalStateException("Could not save " + regionName);
			}

			currentIndex++;

			// Progress is sent every tenth region and on the last one. With 27 regions, the player
			// sees 10/27, 20/27 and 27/27.
			if (currentIndex % 10 == 0 || currentIndex == regions.size()) {
				notifyPlayer(Component.literal(
					"[StructureBlockExpansion] Saving split structure "
						+ baseStructureName
						+ ": "
						+ currentIndex
						+ "/"
						+ regions.size()
				));
			}

			// Because completion happens inside the try, an index write error is caught below and
			// marks the job failed instead of complete.
			if (currentIndex >= regions.size()) {
				tryWriteIndex();
				completed = true;
				notifyPlayer(Component.literal(
					"[StructureBlockExpansion] Split save complete: " + baseStructureName + " (" + regions.size() + " regions)"
				));
			}

			return completed;
		} catch (Exception ex) {
			// Any exception, including a failed region or index write, ends the job. Returning true makes
			// the manager drop it.
			failed = true;
			notifyPlayer(Component.literal(
				"[StructureBlockExpansion] Split save failed: " + ex.getMessage()
			));
			ex.printStackTrace();
			return true;
		}
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isFailed() {
		return failed;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getTotalRegions() {
		return regions.size();
	}

	public String getBaseStructureName() {
		return baseStructureName.toString();
	}

	public BlockPos getStructureBlockPos() {
		return structureBlockPos;
	}

	private void tryWriteIndex() {
		try {
			// Uses the same ceilDiv as createRegions, so the grid counts in the index match the
			// region file names.
			int xRegions = ceilDiv(totalSize.getX(), regionSize);
			int yRegions = ceilDiv(totalSize.getY(), regionSize);
			int zRegions = ceilDiv(totalSize.getZ(), regionSize);

			SplitStructureIndex index = new SplitStructureIndex(
				baseStructureName.toString(),
				totalSize.getX(),
				totalSize.getY(),
				totalSize.getZ(),
				regionSize,
				xRegions,
				yRegions,
				zRegions,
				ignoreEntities,
				author,
				1
			);

			SplitStructureIndexIO.saveIndex(level, baseStructureName, index);
		} catch (Exception ex) {
			// Rethrowing as an unchecked exception lets the catch in tick turn an index write
			// error into a failed job.
			throw new RuntimeException("Failed to write split structure index", ex);
		}
	}

	private void notifyPlayer(Component message) {
		// The player is looked up by id for each message. While they are offline nothing is sent,
		// and the job keeps running.
		ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
		if (player != null) {
			player.sendSystemMessage(message);
		}
	}

	/**
	 * Example with regionSize 64 and a total size of 130×64×10: 3×1×1 regions, at x offsets 0, 64
	 * and 128, with x sizes 64, 64 and 2, each 64 high and 10 deep.
	 */
	private static List<LargeStructureRegion> createRegions(Vec3i totalSize, int regionSize) {
		List<LargeStructureRegion> regions = new ArrayList<>();

		int xRegions = ceilDiv(totalSize.getX(), regionSize);
		int yRegions = ceilDiv(totalSize.getY(), regionSize);
		int zRegions = ceilDiv(totalSize.getZ(), regionSize);

		for (int rx = 0; rx < xRegions; rx++) {
			for (int ry = 0; ry < yRegions; ry++) {
				for (int rz = 0; rz < zRegions; rz++) {
					int startX = rx * regionSize;
					int startY = ry * regionSize;
					int startZ = rz * regionSize;

					int sizeX = Math.min(regionSize, totalSize.getX() - startX);
					int sizeY = Math.min(regionSize, totalSize.getY() - startY);
					int sizeZ = Math.min(regionSize, totalSize.getZ() - startZ);

					regions.add(new LargeStructureRegion(
						rx,
						ry,
						rz,
						new BlockPos(startX, startY, startZ),
						new Vec3i(sizeX, sizeY, sizeZ)
					));
				}
			}
		}

		return regions;
	}

	/**
	 * Integer ceiling of value divided by divisor for a positive divisor. For example,
	 * ceilDiv(130, 64) = 193 / 64 = 3.
	 */
	private static int ceilDiv(int value, int divisor) {
		return (value + divisor - 1) / divisor;
	}

	/**
	 * True when any axis is strictly larger than the threshold. An axis exactly equal to the
	 * threshold does not cause a split.
	 */
	public static boolean shouldUseSplitSave(Vec3i size, int threshold) {
		return size.getX() > threshold || size.getY() > threshold || size.getZ() > threshold;
	}

	/**
	 * Returns null when no split is needed or the structure name is blank, so the caller can fall
	 * back to a normal save. A name that ResourceLocation.parse rejects makes it throw.
	 */
	public static LargeStructureSaveJob fromStructureBlock(
		ServerPlayer player,
		StructureBlockEntity structureBlock,
		int threshold,
		int regionSize
	) {
		Vec3i size = structureBlock.getStructureSize();

		if (!shouldUseSplitSave(size, threshold)) {
			return null;
		}

		String rawName = structureBlock.getStructureName();
		if (rawName == null || rawName.isBlank()) {
			return null;
		}

		ResourceLocation baseName = ResourceLocation.parse(rawName);
		BlockPos absoluteOrigin = structureBlock.getBlockPos().offset(structureBlock.getStructurePos());

		return new LargeStructureSaveJob(
			player.getUUID(),
			player.serverLevel(),
			structureBlock.getBlockPos(),
			baseName,
			absoluteOrigin,
			size,
			structureBlock.isIgnoreEntities(),
			player.getName().getString(),
			regionSize
		);
	}
}
