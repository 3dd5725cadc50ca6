/*
 * Checks that structure block sizes and offsets past 48 survive both ways a block gets them: typed
 * into the edit screen, and read back from saved NBT. The second test shows that the clamp on load
 * follows the server config active at that moment, not the values stored in the tag.
 */
package obrivia.structureblockexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.client.gui.screens.inventory.StructureBlockEditScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.StructureBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MixinTest {
	@TempDir
	Path world;

	@Test
	void screenSendsValuesPast48() throws Exception {
		MinecraftServer server = TestHost.start(world, null);
		TestHost.join(server, "Builder", true);
		StructureBlockEntity block = TestHost.structureBlock(server.overworld(), new BlockPos(0, 64, 0));
		StructureBlockEditScreen screen = new StructureBlockEditScreen(block);
		TestHost.type(screen, "Structure Size X", "120");
		TestHost.type(screen, "Relative Position Z", "-100");

		screen.onDone();

		// Only the X box was typed, so Y and Z keep the new block's zero size.
		assertEquals(new Vec3i(120, 0, 0), block.getStructureSize());
		// (0, 1, 0) is the default offset one block above, and only Z was typed.
		assertEquals(new BlockPos(0, 1, -100), block.getStructurePos());
	}

	@Test
	void reloadFromNbtKeepsValuesPast48WithinConfig() throws Exception {
		StructureBlockEntity saved = new StructureBlockEntity(BlockPos.ZERO);
		saved.setStructureSize(new Vec3i(200, 10, 60));
		saved.setStructurePos(new BlockPos(-300, 5, 50));
		CompoundTag tag = new CompoundTag();
		saved.saveAdditional(tag);

		// Each start gets its own folder, so the default config and the lowered one never share a
		// file.
		TestHost.start(world.resolve("defaults"), null);
		StructureBlockEntity loaded = new StructureBlockEntity(BlockPos.ZERO);
		loaded.loadAdditional(tag);
		assertEquals(new Vec3i(200, 10, 60), loaded.getStructureSize());
		assertEquals(new BlockPos(-300, 5, 50), loaded.getStructurePos());

		TestHost.start(world.resolve("lower"), "max_structure_size = 100\nmax_structure_offset = 150\n");
		loaded.loadAdditional(tag);
		// With max size 100 and max offset 150, size X 200 clamps to 100 and offset X -300 to
		// -150, while 10, 60, 5 and 50 are already in range.
		assertEquals(new Vec3i(100, 10, 60), loaded.getStructureSize());
		assertEquals(new BlockPos(-150, 5, 50), loaded.getStructurePos());
	}
}
