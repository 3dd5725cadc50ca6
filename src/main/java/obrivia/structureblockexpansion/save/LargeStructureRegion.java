/*
 * One box of a split save: its grid index, its start offset from the area's origin, and its size.
 */
package obrivia.structureblockexpansion.save;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public record LargeStructureRegion(
	int regionX,
	int regionY,
	int regionZ,
	BlockPos relativeOffset,
	Vec3i size
) {
}
