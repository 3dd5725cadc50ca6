/*
 * Widens the clamps a structure block entity applies when it reads saved data. Stored offsets and
 * sizes are then bounded by StructureBlockLimits rather than by the entity's own per-axis
 * constants.
 */
package obrivia.structureblockexpansion.mixin;

import obrivia.structureblockexpansion.util.StructureBlockLimits;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.StructureBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(StructureBlockEntity.class)
public abstract class StructureBlockEntityMixin {
	/**
	 * Every Mth.clamp(int,int,int) call inside loadAdditional comes here. The call site is
	 * recognised only by the bounds it passes.
	 */
	@Redirect(
		method = "loadAdditional",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/util/Mth;clamp(III)I")
	)
	private int structureblockexpansion$redirectClampInt(int value, int min, int max) {
		// Bounds of ±MAX_OFFSET_PER_AXIS mark an offset axis, bounds of 0 to MAX_SIZE_PER_AXIS
		// mark a size axis, and any other bounds are clamped unchanged.
		if (min == -StructureBlockEntity.MAX_OFFSET_PER_AXIS && max == StructureBlockEntity.MAX_OFFSET_PER_AXIS) {
			return Mth.clamp(value, -StructureBlockLimits.getMaxOffset(), StructureBlockLimits.getMaxOffset());
		}
		if (min == 0 && max == StructureBlockEntity.MAX_SIZE_PER_AXIS) {
			return Mth.clamp(value, 0, StructureBlockLimits.getMaxSize());
		}
		return Mth.clamp(value, min, max);
	}
}
