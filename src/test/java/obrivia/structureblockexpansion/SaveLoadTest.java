/*
 * Saves stone-and-dirt areas through a structure block's screen and loads them back elsewhere. A
 * 64 cube stays one template, while a 65-wide area becomes 64-block regions plus an index, written
 * one region per tick. Loads are compared block by block with the source for split, plain,
 * missing-part, broken-index, integrity and turned cases, through both the screen and the loader
 * API. Each test gets a fresh server, world folder and opped player from start.
 */
package obrivia.structureblockexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obrivia.structureblockexpansion.api.StructureBlockExpansionLoaderAPI;
import obrivia.structureblockexpansion.api.StructurePlacementRequest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.StructureBlockEditScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.properties.StructureMode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Areas start one block above their structure block, the default offset.
 */
class SaveLoadTest {
	/**
	 * SOURCE and TARGET are 1000 blocks apart, so the radius-160 checks around each never overlap.
	 */
	private static final BlockPos SOURCE = new BlockPos(0, 100, 0);
	private static final BlockPos TARGET = new BlockPos(1000, 100, 0);

	@TempDir
	Path world;
	MinecraftServer server;
	ServerLevel level;
	ServerPlayer player;

	@BeforeEach
	void start() throws Exception {
		server = TestHost.start(world, null);
		level = server.overworld();
		player = TestHost.join(server, "Builder", true);
	}

	private StructureBlockEditScreen screen(BlockPos area, StructureMode mode, String name, Vec3i size) {
		return TestHost.screen(level, area, mode, name, size);
	}

	private void save(BlockPos area, String name, Vec3i size) {
		TestHost.fill(level, area, size);
		screen(area, StructureMode.SAVE, name, size).onSave();
		// A split save writes one region per tick, so 20 ticks finish any area in these tests with
		// up to 19 regions.
		for (int tick = 0; tick < 20; tick++) {
			server.tickServer();
		}
	}

	private boolean saved(String file) {
		// The structure's namespace becomes the folder under generated, so test:cube is written as
		// generated/test/structures/cube.nbt.
		return Files.exists(world.resolve("generated/test/structures/" + file + ".nbt"));
	}

	@Test
	void saveUpTo64IsOneTemplateAndPast64IsSplit() {
		// 64 fits one region on every axis, giving a single template; 65 on X needs two regions (0
		// and 1), and 3 and 2 fit in one.
		save(SOURCE, "test:cube", new Vec3i(64, 64, 64));
		save(TARGET, "test:wide", new Vec3i(65, 3, 2));

		assertTrue(saved("cube"));
		assertFalse(saved("cube__0_0_0"));
		assertFalse(saved("wide"));
		assertTrue(saved("wide__0_0_0") && saved("wide__1_0_0") && saved("wide__index"));
	}

	@Test
	void splitSaveWritesOneRegionPerTickWithProgressThenTheIndex() throws Exception {
		TestHost.fill(level, SOURCE, new Vec3i(150, 2, 260));
		StructureBlockEditScreen screen = screen(SOURCE, StructureMode.SAVE, "test:big", new Vec3i(150, 2, 260));
		screen.onSave();
		// After one tick only the first region is written, and the second onSave is refused while
		// that save runs.
		server.tickServer();
		screen.onSave();

		assertTrue(saved("big__0_0_0"));
		assertFalse(saved("big__0_0_1"));
		// These 14 ticks plus the one above make 15, one per region, and the save completes on the
		// last.
		for (int tick = 0; tick < 14; tick++) {
			server.tickServer();
		}
		assertEquals(List.of(
			"[StructureBlockExpansion] Started split save for test:big with 15 regions.",
			"[StructureBlockExpansion] A split save is already running for this structure block.",
			"[StructureBlockExpansion] Saving split structure test:big: 10/15",
			"[StructureBlockExpansion] Saving split structure test:big: 15/15",
			"[StructureBlockExpansion] Split save complete: test:big (15 regions)"
		), player.getReceivedMessages());
		assertFalse(saved("big"));
		// The last corner region holds what remains: 150 - 128 = 22 on X, all 2 on Y, and 260 -
		// 256 = 4 on Z.
		assertEquals(new Vec3i(22, 2, 4), level.getStructureManager().get(ResourceLocation.parse("test:big__2_0_4")).orElseThrow().getSize());
		// Regions per axis round up: 150 / 64 gives 3, 2 / 64 gives 1, and 260 / 64 gives 5, for
		// 15 in all.
		assertEquals(List.of(150, 2, 260, 64, 3, 1, 5), indexOf("test:big"));
	}

	private List<Integer> indexOf(String name) throws Exception {
		var index = obrivia.structureblockexpansion.save.SplitStructureIndexIO.loadIndex(level, ResourceLocation.parse(name));
		return List.of(index.totalSizeX(), index.totalSizeY(), index.totalSizeZ(), index.regionSize(), index.regionsX(), index.regionsY(), index.regionsZ());
	}

	@Test
	void loadWithAnIndexPlacesEveryPartAndTakesTheWholeSize() {
		save(SOURCE, "test:big", new Vec3i(150, 10, 10));
		// The typed size of 5 x 5 x 5 is ignored when an index exists; the whole 150 x 10 x 10 is
		// placed.
		screen(TARGET, StructureMode.LOAD, "test:big", new Vec3i(5, 5, 5)).onLoad();

		assertEquals(TestHost.blocksAround(level, SOURCE, 160, 10), TestHost.blocksAround(level, TARGET, 160, 10));
		// The loading block sits one below TARGET, and after the load it holds the index's total
		// size.
		assertEquals(new Vec3i(150, 10, 10), ((StructureBlockEntity) level.getBlockEntity(TARGET.offset(0, -1, 0))).getStructureSize());
	}

	@Test
	void loadWithoutAnIndexOrWithAPartMissingUsesTheNormalPlacement() throws Exception {
		save(SOURCE, "test:small", new Vec3i(20, 5, 5));
		screen(TARGET, StructureMode.LOAD, "test:small", new Vec3i(20, 5, 5)).onLoad();
		// A 20 x 5 x 5 area fits one region, so it is saved and loaded as a plain template.
		assertEquals(TestHost.blocksAround(level, SOURCE, 25, 5), TestHost.blocksAround(level, TARGET, 25, 5));

		// A plain template of air and a split one under the same name, then part __1_0_0 lost.
		screen(new BlockPos(0, 300, 0), StructureMode.SAVE, "test:both", new Vec3i(2, 2, 2)).onSave();
		save(SOURCE, "test:both", new Vec3i(100, 5, 5));
		Files.delete(world.resolve("generated/test/structures/both__1_0_0.nbt"));
		server = TestHost.start(world, null);
		level = server.overworld();
		TestHost.join(server, "Builder", true);
		BlockPos target = new BlockPos(2000, 100, 0);
		screen(target, StructureMode.LOAD, "test:both", new Vec3i(2, 2, 2)).onLoad();

		// Had part __0_0_0 been placed, (1, 1, 1) would hold stone or dirt. Air here means the
		// load fell back to the plain air template rather than placing a partial split.
		assertEquals(Blocks.AIR, level.getBlockState(target.offset(1, 1, 1)).getBlock());
		assertEquals(Blocks.AIR, level.getBlockState(target.offset(70, 0, 0)).getBlock());
	}

	@Test
	void blankNameUnwritablePartOrUnreadableIndexGivesNoStructure() throws Exception {
		// A blank name writes no folder at all and sends the player no message.
		save(SOURCE, "", new Vec3i(100, 5, 5));
		assertFalse(Files.exists(world.resolve("generated")));
		assertEquals(List.of(), player.getReceivedMessages());

		Path index = world.resolve("generated/test/structures/broken__index.nbt");
		Files.createDirectories(index.getParent());
		Files.writeString(index, "not nbt");
		// The index file only has to exist for hasSplitStructure, but placement needs it readable,
		// so placeStructure gives false.
		assertTrue(StructureBlockExpansionLoaderAPI.hasSplitStructure(level, ResourceLocation.parse("test:broken")));
		assertFalse(StructureBlockExpansionLoaderAPI.placeStructure(level, ResourceLocation.parse("test:broken"), TARGET));

		// A folder where part __1_0_0 belongs: that part cannot be written.
		Files.createDirectories(world.resolve("generated/test/structures/lost__1_0_0.nbt"));
		save(SOURCE, "test:lost", new Vec3i(100, 5, 5));
		assertFalse(saved("lost__index"));
		// Message 0 is the start notice, and the failure names the part that could not be written;
		// no index follows.
		assertEquals("[StructureBlockExpansion] Split save failed: Could not save test:lost__1_0_0", player.getReceivedMessages().get(1));
	}

	@Test
	void loaderApiPlacesSplitAndPlainStructures() {
		save(SOURCE, "test:long", new Vec3i(100, 5, 5));
		save(new BlockPos(0, 200, 0), "test:small", new Vec3i(20, 5, 5));
		ResourceLocation small = ResourceLocation.parse("test:small");

		// test:long at 100 wide is split while test:small at 20 is not, yet placeStructure handles
		// either.
		assertTrue(StructureBlockExpansionLoaderAPI.hasSplitStructure(level, ResourceLocation.parse("test:long")));
		assertFalse(StructureBlockExpansionLoaderAPI.hasSplitStructure(level, small));
		assertTrue(StructureBlockExpansionLoaderAPI.placeStructure(level, ResourceLocation.parse("test:long"), TARGET));
		assertEquals(TestHost.blocksAround(level, SOURCE, 105, 5), TestHost.blocksAround(level, TARGET, 105, 5));
		// An unknown name places nothing and gives false.
		assertFalse(StructureBlockExpansionLoaderAPI.placeStructure(level, ResourceLocation.parse("test:unknown"), TARGET));

		// Integrity below 1 leaves out some blocks, the same ones for the same seed.
		BlockPos first = new BlockPos(2000, 100, 0);
		BlockPos second = new BlockPos(3000, 100, 0);
		for (BlockPos pos : List.of(first, second)) {
			StructureBlockExpansionLoaderAPI.placeStructure(level, small, pos, Mirror.NONE, Rotation.NONE, true, 0.5F, 7L);
		}
		Map<BlockPos, Block> rotted = TestHost.blocksAround(level, first, 25, 5);
		assertEquals(rotted, TestHost.blocksAround(level, second, 25, 5));
		// The 20 x 5 x 5 template has 500 blocks, so at integrity 0.5 between 100 and 400 are
		// expected to remain.
		assertTrue(rotted.size() > 100 && rotted.size() < 400);
	}

	@Test
	void turnedSplitLoadGivesTheBlocksOfOneTurnedTemplate() {
		save(SOURCE, "test:long", new Vec3i(100, 5, 5));
		// Saving the same 100 x 5 x 5 area as one template gives the reference that both split
		// loads must match.
		StructureBlockEntity whole = TestHost.structureBlock(level, SOURCE.offset(0, -1, 0));
		whole.setMode(StructureMode.SAVE);
		whole.setStructureName("test:whole");
		whole.setStructureSize(new Vec3i(100, 5, 5));
		whole.saveStructure();
		StructurePlacementRequest oneTemplate = new StructurePlacementRequest(ResourceLocation.parse("test:whole"), TARGET, Mirror.LEFT_RIGHT, Rotation.CLOCKWISE_90, true, 1.0F, 0L);
		StructureBlockExpansionLoaderAPI.placeVanillaStructure(level, oneTemplate);
		Map<BlockPos, Block> expected = TestHost.blocksAround(level, TARGET, 105, 5);

		BlockPos viaApi = new BlockPos(2000, 100, 0);
		StructureBlockExpansionLoaderAPI.placeSplitStructure(level, new StructurePlacementRequest(ResourceLocation.parse("test:long"), viaApi, Mirror.LEFT_RIGHT, Rotation.CLOCKWISE_90, true, 1.0F, 0L));
		BlockPos viaBlock = new BlockPos(3000, 100, 0);
		StructureBlockEditScreen screen = screen(viaBlock, StructureMode.LOAD, "test:long", new Vec3i(100, 5, 5));
		StructureBlockEntity loader = (StructureBlockEntity) level.getBlockEntity(viaBlock.offset(0, -1, 0));
		loader.setMirror(Mirror.LEFT_RIGHT);
		loader.setRotation(Rotation.CLOCKWISE_90);
		screen.onLoad();

		// The turned result differs from the source, so the matches below cannot come from an
		// unturned copy.
		assertNotEquals(TestHost.blocksAround(level, SOURCE, 105, 5), expected);
		assertEquals(expected, TestHost.blocksAround(level, viaApi, 105, 5));
		assertEquals(expected, TestHost.blocksAround(level, viaBlock, 105, 5));
	}
}
