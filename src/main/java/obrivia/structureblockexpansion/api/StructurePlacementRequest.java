/*
 * Holds every setting that one API placement needs: the template name, origin, mirror, rotation,
 * entity handling, integrity and the seed used for random block removal.
 */
package obrivia.structureblockexpansion.api;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public record StructurePlacementRequest(
        ResourceLocation structureName,
        BlockPos placementPos,
        Mirror mirror,
        Rotation rotation,
        boolean ignoreEntities,
        float integrity,
        long seed
) {
    /**
     * Builds a request with no mirror or rotation, entities ignored, full integrity and seed 0, so
     * no integrity processor is added.
     */
    public static StructurePlacementRequest simple(ResourceLocation structureName, BlockPos placementPos) {
        return new StructurePlacementRequest(structureName, placementPos, Mirror.NONE, Rotation.NONE, true, 1.0F, 0L);
    }
}
