/*
 * Intercepts the structure block screen's send step so that the edited values reach the server in
 * a SetStructureBlockLargePacket instead of through the screen's own sending code. Text fields are
 * turned into numbers by the screen's own parse methods. Mode, mirror, rotation and the three
 * toggles are read from the block entity the screen is editing.
 */
package obrivia.structureblockexpansion.mixin;

import obrivia.structureblockexpansion.network.SetStructureBlockLargePacket;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.StructureBlockEditScreen;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StructureBlockEditScreen.class)
public abstract class StructureBlockEditScreenMixin {
	@Shadow
	@Final
	private StructureBlockEntity structure;
	@Shadow
	private EditBox nameEdit;
	@Shadow
	private EditBox posXEdit;
	@Shadow
	private EditBox posYEdit;
	@Shadow
	private EditBox posZEdit;
	@Shadow
	private EditBox sizeXEdit;
	@Shadow
	private EditBox sizeYEdit;
	@Shadow
	private EditBox sizeZEdit;
	@Shadow
	private EditBox integrityEdit;
	@Shadow
	private EditBox seedEdit;
	@Shadow
	private EditBox dataEdit;

	/**
	 * Calls go to the screen's own private method with this signature, so the body written here
	 * does not decide the result.
	 */
	@Shadow
	private int parseCoordinate(String coordinate) {
		return 0;
	}

	@Shadow
	private float parseIntegrity(String integrity) {
		return 1.0F;
	}

	@Shadow
	private long parseSeed(String seed) {
		return 0L;
	}

	/**
	 * Runs at the head of sendToServer. Setting a return value on the cancellable callback ends
	 * the method there, so the screen's own send is skipped and its caller sees true.
	 */
	@Inject(method = "sendToServer", at = @At("HEAD"), cancellable = true)
	private void structureblockexpansion$sendLargePacket(StructureBlockEntity.UpdateType updateType, CallbackInfoReturnable<Boolean> cir) {
		// The arguments line up by position with the packet record's components: the three
		// offsets, then the three sizes, mirror, rotation, data, the three toggles, integrity and
		// seed.
		PacketDistributor.sendToServer(new SetStructureBlockLargePacket(
			structure.getBlockPos(),
			updateType,
			structure.getMode(),
			nameEdit.getValue(),
			parseCoordinate(posXEdit.getValue()),
			parseCoordinate(posYEdit.getValue()),
			parseCoordinate(posZEdit.getValue()),
			parseCoordinate(sizeXEdit.getValue()),
			parseCoordinate(sizeYEdit.getValue()),
			parseCoordinate(sizeZEdit.getValue()),
			structure.getMirror(),
			structure.getRotation(),
			dataEdit.getValue(),
			structure.isIgnoreEntities(),
			structure.getShowAir(),
			structure.getShowBoundingBox(),
			parseIntegrity(integrityEdit.getValue()),
			parseSeed(seedEdit.getValue())
		));
		cir.setReturnValue(true);
	}
}
