// Stand-in for Minecraft's structure block screen: edit boxes filled from the block entity, and the Done,
// Save, Load and Detect buttons. The host's own send stores the fields with offsets in -48..48 and sizes
// in 0..48, then runs the action; in single-player the screen's block entity is the server's.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.StructureBlockEntity;

/**
 * Writes the fields into the block entity and runs the action itself, with no
 * canUseGameMasterBlocks check, unlike Minecraft, whose screen sends a packet that the server
 * applies only for a player allowed to use game-master blocks.
 */
public class StructureBlockEditScreen {
	private final StructureBlockEntity structure;
	private final List<EditBox> children = new ArrayList<>();
	private EditBox nameEdit;
	private EditBox posXEdit;
	private EditBox posYEdit;
	private EditBox posZEdit;
	private EditBox sizeXEdit;
	private EditBox sizeYEdit;
	private EditBox sizeZEdit;
	private EditBox integrityEdit;
	private EditBox seedEdit;
	private EditBox dataEdit;

	public StructureBlockEditScreen(StructureBlockEntity structure) {
		this.structure = structure;
		BlockPos pos = structure.getStructurePos();
		Vec3i size = structure.getStructureSize();
		nameEdit = addBox("Structure Name", structure.getStructureName());
		posXEdit = addBox("Relative Position X", Integer.toString(pos.getX()));
		posYEdit = addBox("Relative Position Y", Integer.toString(pos.getY()));
		posZEdit = addBox("Relative Position Z", Integer.toString(pos.getZ()));
		sizeXEdit = addBox("Structure Size X", Integer.toString(size.getX()));
		sizeYEdit = addBox("Structure Size Y", Integer.toString(size.getY()));
		sizeZEdit = addBox("Structure Size Z", Integer.toString(size.getZ()));
		integrityEdit = addBox("Structure Integrity", Float.toString(structure.getIntegrity()));
		seedEdit = addBox("Structure Seed", Long.toString(structure.getSeed()));
		// Starts empty, where Minecraft fills it from the block's metadata.
		dataEdit = addBox("Custom Data Tag Name", "");
	}

	private EditBox addBox(String label, String value) {
		EditBox box = new EditBox(Component.literal(label), value);
		children.add(box);
		return box;
	}

	public List<EditBox> children() {
		return children;
	}

	public void onDone() {
		sendToServer(StructureBlockEntity.UpdateType.UPDATE_DATA);
	}

	public void onSave() {
		sendToServer(StructureBlockEntity.UpdateType.SAVE_AREA);
	}

	public void onLoad() {
		sendToServer(StructureBlockEntity.UpdateType.LOAD_AREA);
	}

	public void onDetect() {
		sendToServer(StructureBlockEntity.UpdateType.SCAN_AREA);
	}

	private boolean sendToServer(StructureBlockEntity.UpdateType updateType) {
		structure.setStructureName(nameEdit.getValue());
		structure.setStructurePos(new BlockPos(
			Mth.clamp(parseCoordinate(posXEdit.getValue()), -48, 48),
			Mth.clamp(parseCoordinate(posYEdit.getValue()), -48, 48),
			Mth.clamp(parseCoordinate(posZEdit.getValue()), -48, 48)));
		structure.setStructureSize(new Vec3i(
			Mth.clamp(parseCoordinate(sizeXEdit.getValue()), 0, 48),
			Mth.clamp(parseCoordinate(sizeYEdit.getValue()), 0, 48),
			Mth.clamp(parseCoordinate(sizeZEdit.getValue()), 0, 48)));
		structure.setMetaData(dataEdit.getValue());
		structure.setIntegrity(parseIntegrity(integrityEdit.getValue()));
		structure.setSeed(parseSeed(seedEdit.getValue()));
		switch (updateType) {
			case SAVE_AREA -> structure.saveStructure();
			case LOAD_AREA -> structure.placeStructure(structure.getLevel());
			case SCAN_AREA -> structure.detectSize();
			default -> {
			}
		}
		return true;
	}

	private int parseCoordinate(String coordinate) {
		try {
			return Integer.parseInt(coordinate);
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	private float parseIntegrity(String integrity) {
		try {
			return Float.parseFloat(integrity);
		} catch (NumberFormatException ex) {
			return 1.0F;
		}
	}

	private long parseSeed(String seed) {
		try {
			return Long.parseLong(seed);
		} catch (NumberFormatException ex) {
			return 0L;
		}
	}
}
