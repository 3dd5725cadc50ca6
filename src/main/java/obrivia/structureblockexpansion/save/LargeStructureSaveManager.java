/*
 * Tracks running split saves and advances each of them once per tick() call. Jobs are keyed by
 * player and structure block position. One player can therefore run only one split save per block
 * at a time, while different players or blocks run side by side. A job is removed as soon as its
 * tick reports it finished or failed.
 */
package obrivia.structureblockexpansion.save;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.StructureBlockEntity;

public final class LargeStructureSaveManager {

	/**
	 * LinkedHashMap keeps insertion order, so jobs are ticked in the order they started.
	 */
	private static final Map<String, LargeStructureSaveJob> ACTIVE_JOBS = new LinkedHashMap<>();

	private LargeStructureSaveManager() {
	}

	public static boolean startSplitSave(
		ServerPlayer player,
		StructureBlockEntity structureBlock,
		int threshold,
		int regionSize
	) {
		LargeStructureSaveJob job = LargeStructureSaveJob.fromStructureBlock(
			player,
			structureBlock,
			threshold,
			regionSize
		);
		if (job == null) {
			return false;
		}

		String key = createKey(player.getUUID(), structureBlock.getBlockPos().asLong());
		if (ACTIVE_JOBS.containsKey(key)) {
			player.sendSystemMessage(Component.literal(
				"[StructureBlockExpansion] A split save is already running for this structure block."
			));
			// Returns true even when a save is already running, so the dispatcher does not fall
			// back to a normal save.
			return true;
		}

		ACTIVE_JOBS.put(key, job);

		player.sendSystemMessage(Component.literal(
			"[StructureBlockExpansion] Started split save for "
				+ job.getBaseStructureName()
				+ " with "
				+ job.getTotalRegions()
				+ " regions."
		));

		return true;
	}

	public static void tick() {
		Iterator<Map.Entry<String, LargeStructureSaveJob>> iterator = ACTIVE_JOBS.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, LargeStructureSaveJob> entry = iterator.next();
			LargeStructureSaveJob job = entry.getValue();

			boolean done = job.tick();
			if (done) {
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the loop.
				iterator.remove();
			}
		}
	}

	private static String createKey(UUID playerId, long blockPosLong) {
		return playerId + ":" + blockPosLong;
	}
}
