/*
 * Saves a filled area through a structure block as a split structure, then loads it 1000 blocks
 * away and prints the files written and the count of blocks placed. The optional arguments give
 * the world folder, the structure name and the three sizes, and they default to a temporary
 * folder, example:hall and 150 x 12 x 80.
 */
package obrivia.structureblockexpansion.example;

import obrivia.structureblockexpansion.TestHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.properties.StructureMode;

/**
 * The start: plays the host's part on the stand-in. Arguments: [world folder] [name] [sizeX sizeY sizeZ].
 */
public final class StartExample {
	public static void main(String[] args) throws Exception {
		Path world = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("world");
		String name = args.length > 1 ? args[1] : "example:hall";
		// The size is taken only when all three numbers are given; with one or two, the default is
		// used.
		Vec3i size = args.length > 4
			? new Vec3i(Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]))
			: new Vec3i(150, 12, 80);

		MinecraftServer server = TestHost.start(world, null);
		ServerLevel level = server.overworld();
		ServerPlayer player = TestHost.join(server, "Builder", true);
		BlockPos saveArea = new BlockPos(0, 64, 0);
		TestHost.fill(level, saveArea, size);
		TestHost.screen(level, saveArea, StructureMode.SAVE, name, size).onSave();
		// Ticks until the save reports completion or failure, capped at 1000 ticks so a save that
		// never reports cannot hang the run.
		for (int tick = 0; tick < 1000 && player.getReceivedMessages().stream().noneMatch(m -> m.contains("complete") || m.contains("failed")); tick++) {
			server.tickServer();
		}
		BlockPos loadArea = new BlockPos(1000, 64, 0);
		TestHost.screen(level, loadArea, StructureMode.LOAD, name, size).onLoad();

		System.out.println("Files written:");
		try (Stream<Path> files = Files.walk(world.resolve("generated"))) {
			files.filter(Files::isRegularFile).sorted().forEach(file -> System.out.println("  " + world.relativize(file)));
		}
		// A radius of the larger of X and Z covers the placed area from the load point, and only
		// blocks other than air are counted.
		int placed = TestHost.blocksAround(level, loadArea, Math.max(size.getX(), size.getZ()), size.getY()).size();
		System.out.println("Blocks placed by the load: " + placed);
	}
}
