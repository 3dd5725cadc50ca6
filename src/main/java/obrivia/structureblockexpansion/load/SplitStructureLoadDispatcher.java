/*
 * Loads a structure block's named structure by trying the split loader first and falling back to
 * the block's own placement. The fallback covers the case where no split index exists and the case
 * where the split load fails.
 */
package obrivia.structureblockexpansion.load;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.StructureBlockEntity;

public final class SplitStructureLoadDispatcher {
    private SplitStructureLoadDispatcher() {
    }

    public static void load(ServerLevel level, StructureBlockEntity structureBlock) {
        String rawName = structureBlock.getStructureName();
        // A blank or missing name leaves the world untouched, and neither loader is called.
        if (rawName == null || rawName.isBlank()) {
            return;
        }

        ResourceLocation baseName = ResourceLocation.parse(rawName);

        // The short-circuit skips the split loader when no index exists.
        boolean loadedSplit = SplitStructureLoader.hasSplitIndex(level, baseName)
                && SplitStructureLoader.loadSplitStructure(level, structureBlock);

        if (!loadedSplit) {
            structureBlock.placeStructure(level);
        }
    }
}
