/*
 * Pairs a part's template name with its offset from the base placement position.
 */
package obrivia.structureblockexpansion.load;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public record SplitStructurePart(ResourceLocation name, BlockPos relativeOffset) {
}
