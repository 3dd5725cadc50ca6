/*
 * Sends the mod's large structure block payload as a joined player and checks what the server
 * stores. An op's payload is stored with every field intact except offset and size, which are
 * clamped to the config. A non-op's payload, or one aimed at a block that is not a structure
 * block, changes nothing. An area scan uses the name carried in the same payload, and the stream
 * codec gives back an equal packet.
 */
package obrivia.structureblockexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import obrivia.structureblockexpansion.network.SetStructureBlockLargePacket;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity.UpdateType;
import net.minecraft.world.level.block.state.properties.StructureMode;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PayloadTest {
	private static final BlockPos BLOCK = new BlockPos(0, 64, 0);

	@TempDir
	Path world;

	/**
	 * Mirror, rotation, metadata, the three flags, integrity and seed are fixed, so only target,
	 * update type, mode, name, offset and size vary between tests.
	 */
	private static SetStructureBlockLargePacket packet(BlockPos pos, UpdateType type, StructureMode mode, String name, BlockPos offset, Vec3i size) {
		return new SetStructureBlockLargePacket(pos, type, mode, name, offset.getX(), offset.getY(), offset.getZ(),
			size.getX(), size.getY(), size.getZ(), Mirror.LEFT_RIGHT, Rotation.CLOCKWISE_90, "meta", false, true, false, 0.5F, 42L);
	}

	@Test
	void opPayloadStoresEveryFieldClampedToTheConfig() throws Exception {
		MinecraftServer server = TestHost.start(world, "max_structure_size = 100\nmax_structure_offset = 80\n");
		TestHost.join(server, "Builder", true);
		StructureBlockEntity block = TestHost.structureBlock(server.overworld(), BLOCK);

		// With max offset 80 and max size 100, offset X -150 becomes -80 and size X 120 becomes
		// 100, while 60, 70, 3 and 5 pass unchanged.
		PacketDistributor.sendToServer(packet(BLOCK, UpdateType.UPDATE_DATA, StructureMode.LOAD, "test:house", new BlockPos(-150, 60, 3), new Vec3i(120, 70, 5)));

		assertEquals(StructureMode.LOAD, block.getMode());
		assertEquals("test:house", block.getStructureName());
		assertEquals(new BlockPos(-80, 60, 3), block.getStructurePos());
		assertEquals(new Vec3i(100, 70, 5), block.getStructureSize());
		assertEquals(Mirror.LEFT_RIGHT, block.getMirror());
		assertEquals(Rotation.CLOCKWISE_90, block.getRotation());
		assertEquals(false, block.isIgnoreEntities());
		assertEquals(true, block.getShowAir());
		assertEquals(false, block.getShowBoundingBox());
		assertEquals(0.5F, block.getIntegrity());
		assertEquals(42L, block.getSeed());
	}

	@Test
	void payloadFromANonOpOrForAnotherBlockChangesNothing() throws Exception {
		MinecraftServer server = TestHost.start(world, null);
		ServerLevel level = server.overworld();
		StructureBlockEntity block = TestHost.structureBlock(level, BLOCK);
		BlockPos stone = new BlockPos(5, 64, 0);
		level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);

		// join makes the newest player the sender, so the first payload comes from the non-op
		// Visitor and the second from the op Builder.
		TestHost.join(server, "Visitor", false);
		PacketDistributor.sendToServer(packet(BLOCK, UpdateType.UPDATE_DATA, StructureMode.SAVE, "test:house", BlockPos.ZERO, new Vec3i(100, 5, 5)));
		TestHost.join(server, "Builder", true);
		PacketDistributor.sendToServer(packet(stone, UpdateType.UPDATE_DATA, StructureMode.SAVE, "test:house", BlockPos.ZERO, new Vec3i(100, 5, 5)));

		// The Visitor's size of 100 was dropped and the Builder's went to stone, so the block
		// keeps its zero size.
		assertEquals(Vec3i.ZERO, block.getStructureSize());
		assertEquals(Blocks.STONE, level.getBlockState(stone).getBlock());
	}

	@Test
	void detectRunsWithTheFieldsJustStored() throws Exception {
		MinecraftServer server = TestHost.start(world, null);
		TestHost.join(server, "Builder", true);
		StructureBlockEntity block = TestHost.structureBlock(server.overworld(), BLOCK);
		for (BlockPos pos : new BlockPos[] {new BlockPos(10, 60, 10), new BlockPos(81, 70, 20)}) {
			StructureBlockEntity corner = TestHost.structureBlock(server.overworld(), pos);
			corner.setMode(StructureMode.CORNER);
			corner.setStructureName("test:area");
		}

		// The name test:area has to be stored from this payload before the scan runs, since the
		// scan looks for corner blocks bearing the block's own name.
		PacketDistributor.sendToServer(packet(BLOCK, UpdateType.SCAN_AREA, StructureMode.SAVE, "test:area", BlockPos.ZERO, Vec3i.ZERO));

		// The scan takes the inside of the corners: (11, 61, 11) to (80, 69, 19) gives size 70 x 9
		// x 9, and (11, 61, 11) minus the block at (0, 64, 0) gives offset (11, -3, 11).
		assertEquals(new BlockPos(11, -3, 11), block.getStructurePos());
		assertEquals(new Vec3i(70, 9, 9), block.getStructureSize());
	}

	@Test
	void codecGivesBackEqualFields() {
		// Coordinates far past 48, a negative offset and a name with non-ASCII letters go through
		// one encode and one decode.
		SetStructureBlockLargePacket sent = packet(new BlockPos(-1000, -60, 3000), UpdateType.SAVE_AREA, StructureMode.SAVE, "test:großes_haus", new BlockPos(-400, 0, 399), new Vec3i(400, 1, 65));
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();

		SetStructureBlockLargePacket.STREAM_CODEC.encode(buf, sent);

		assertEquals(sent, SetStructureBlockLargePacket.STREAM_CODEC.decode(buf));
	}
}
