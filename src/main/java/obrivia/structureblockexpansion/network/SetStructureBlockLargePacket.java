/*
 * Carries every editable structure block field from client to server and applies the fields there.
 * The codec writes and reads the fields in one fixed order, so encode and decode have to change
 * together. On the server, handle checks that the sender may use game master blocks and that a
 * structure block stands at the position. It then copies the fields in, with offsets and sizes
 * clamped by StructureBlockLimits, runs the requested save, load or scan, and pushes a block
 * update to clients.
 */
package obrivia.structureblockexpansion.network;

import obrivia.structureblockexpansion.load.SplitStructureLoadDispatcher;
import obrivia.structureblockexpansion.save.StructureSaveDispatcher;
import obrivia.structureblockexpansion.util.StructureBlockLimits;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.properties.StructureMode;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetStructureBlockLargePacket(
	BlockPos structureBlockPos,
	StructureBlockEntity.UpdateType updateType,
	StructureMode mode,
	String name,
	int offsetX,
	int offsetY,
	int offsetZ,
	int sizeX,
	int sizeY,
	int sizeZ,
	Mirror mirror,
	Rotation rotation,
	String data,
	boolean ignoreEntities,
	boolean showAir,
	boolean showBoundingBox,
	float integrity,
	long seed
) implements CustomPacketPayload {
	/**
	 * Network id of this payload. type() returns it so incoming data can be matched to this codec.
	 */
	public static final Type<SetStructureBlockLargePacket> TYPE = new Type<>(
		ResourceLocation.parse("structureblockexpansion:set_structure_block_large")
	);

	/**
	 * StreamCodec.of takes the encoder first and the decoder second.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SetStructureBlockLargePacket> STREAM_CODEC = StreamCodec.of(
		(buf, packet) -> encode(buf, packet),
		buf -> decode(buf)
	);

	@Override
	public Type<SetStructureBlockLargePacket> type() {
		return TYPE;
	}

	/**
	 * Offsets and sizes go out as full four-byte ints, and enums go out by ordinal through
	 * writeEnum. Both sides therefore need the same enum constants in the same order.
	 */
	private static void encode(RegistryFriendlyByteBuf buf, SetStructureBlockLargePacket packet) {
		buf.writeBlockPos(packet.structureBlockPos);
		buf.writeEnum(packet.updateType);
		buf.writeEnum(packet.mode);
		buf.writeUtf(packet.name);
		buf.writeInt(packet.offsetX);
		buf.writeInt(packet.offsetY);
		buf.writeInt(packet.offsetZ);
		buf.writeInt(packet.sizeX);
		buf.writeInt(packet.sizeY);
		buf.writeInt(packet.sizeZ);
		buf.writeEnum(packet.mirror);
		buf.writeEnum(packet.rotation);
		buf.writeUtf(packet.data);
		buf.writeBoolean(packet.ignoreEntities);
		buf.writeBoolean(packet.showAir);
		buf.writeBoolean(packet.showBoundingBox);
		buf.writeFloat(packet.integrity);
		buf.writeLong(packet.seed);
	}

	/**
	 * Reads in exactly the order encode writes.
	 */
	private static SetStructureBlockLargePacket decode(RegistryFriendlyByteBuf buf) {
		return new SetStructureBlockLargePacket(
			buf.readBlockPos(),
			buf.readEnum(StructureBlockEntity.UpdateType.class),
			buf.readEnum(StructureMode.class),
			buf.readUtf(),
			buf.readInt(),
			buf.readInt(),
			buf.readInt(),
			buf.readInt(),
			buf.readInt(),
			buf.readInt(),
			buf.readEnum(Mirror.class),
			buf.readEnum(Rotation.class),
			buf.readUtf(),
			buf.readBoolean(),
			buf.readBoolean(),
			buf.readBoolean(),
			buf.readFloat(),
			buf.readLong()
		);
	}

	/**
	 * enqueueWork moves the body onto the main server thread, because it reads and changes the
	 * level and the block entity.
	 */
	public static void handle(SetStructureBlockLargePacket packet, IPayloadContext context) {
		context.enqueueWork(() -> {
			// The packet is dropped unless it came from a server player who may use game master
			// blocks. It is also dropped when no structure block entity is at the position.
			if (!(context.player() instanceof ServerPlayer player)) {
				return;
			}
			if (!player.canUseGameMasterBlocks()) {
				return;
			}
			BlockEntity be = player.level().getBlockEntity(packet.structureBlockPos);
			if (!(be instanceof StructureBlockEntity structureBlock)) {
				return;
			}
			// Client values are stored as sent, except offsets and sizes, which pass through
			// StructureBlockLimits per axis. Integrity and seed are not range-checked here.
			structureBlock.setMode(packet.mode);
			structureBlock.setStructureName(packet.name);
			structureBlock.setStructurePos(new BlockPos(
				StructureBlockLimits.clampOffset(packet.offsetX),
				StructureBlockLimits.clampOffset(packet.offsetY),
				StructureBlockLimits.clampOffset(packet.offsetZ)
			));
			structureBlock.setStructureSize(new Vec3i(
				StructureBlockLimits.clampSize(packet.sizeX),
				StructureBlockLimits.clampSize(packet.sizeY),
				StructureBlockLimits.clampSize(packet.sizeZ)
			));
			structureBlock.setMirror(packet.mirror);
			structureBlock.setRotation(packet.rotation);
			structureBlock.setMetaData(packet.data);
			structureBlock.setIgnoreEntities(packet.ignoreEntities);
			structureBlock.setShowAir(packet.showAir);
			structureBlock.setShowBoundingBox(packet.showBoundingBox);
			structureBlock.setIntegrity(packet.integrity);
			structureBlock.setSeed(packet.seed);
			// The block entity is marked dirty before the action runs, so the new settings are
			// persisted even when the action itself changes nothing.
			structureBlock.setChanged();
			// Only save, load and scan start an action. Any other update type, such as
			// UPDATE_DATA, only stores the fields.
			switch (packet.updateType) {
				// StructureSaveDispatcher chooses between a split save and the block's normal
				// single-template save.
				case SAVE_AREA -> StructureSaveDispatcher.save(player, structureBlock);
				case LOAD_AREA -> SplitStructureLoadDispatcher.load(player.serverLevel(), structureBlock);
				case SCAN_AREA -> structureBlock.detectSize();
			}
			// Passes the same old and new state with UPDATE_ALL, so clients are told to refresh the
			// block without a state change.
			player.level().sendBlockUpdated(
				packet.structureBlockPos,
				player.level().getBlockState(packet.structureBlockPos),
				player.level().getBlockState(packet.structureBlockPos),
				Block.UPDATE_ALL
			);
		});
	}
}
