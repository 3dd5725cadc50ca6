/*
 * Routes a structure block save either to a split save, when the area is over the threshold and
 * the block has a name, or to the block's own single-template save.
 */
package obrivia.structureblockexpansion.save;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.StructureBlockEntity;

public final class StructureSaveDispatcher {
	private StructureSaveDispatcher() {
	}

	public static void save(ServerPlayer player, StructureBlockEntity structureBlock) {
		boolean startedSplit = LargeStructureSaveManager.startSplitSave(
			player,
			structureBlock,
			StructureSaveSettings.SPLIT_THRESHOLD,
			StructureSaveSettings.REGION_SIZE
		);

		// startSplitSave returns false only when no job was built, so a save that is already
		// running never falls through to a normal save.
		if (!startedSplit) {
			structureBlock.saveStructure();
		}
	}
}
