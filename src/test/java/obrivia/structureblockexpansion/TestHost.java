package obrivia.structureblockexpansion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.StructureBlockEditScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.properties.StructureMode;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Plays the host's part for the tests and the start: loads the mod once, as NeoForge would, starts
 * servers on world folders, and works structure blocks through their screen.
 */
public final class TestHost {
	private static boolean modLoaded;

	private TestHost() {
	}

	/**
	 * A null config leaves the file to be written with its defaults.
	 */
	public static MinecraftServer start(Path world, String serverConfig) throws Exception {
		if (!modLoaded) {
			ModLoader.load(SturctureBlockExpansion.class);
			modLoaded = true;
		}
		if (serverConfig != null) {
			Files.createDirectories(world.resolve("serverconfig"));
			Files.writeString(world.resolve("serverconfig/structureblockexpansion-server.toml"), "[structure_block]\n" + serverConfig);
		}
		return new MinecraftServer(world);
	}

	public static ServerPlayer join(MinecraftServer server, String name, boolean op) {
		ServerPlayer player = new ServerPlayer(server.overworld(), name, op);
		server.getPlayerList().placeNewPlayer(player);
		PacketDistributor.clientPlayer = player;
		return player;
	}

	public static StructureBlockEntity structureBlock(ServerLevel level, BlockPos pos) {
		level.setBlock(pos, Blocks.STRUCTURE_BLOCK.defaultBlockState(), 3);
		return (StructureBlockEntity) level.getBlockEntity(pos);
	}

	/**
	 * Stone with dirt in an uneven pattern, so a block in the wrong place shows.
	 */
	public static void fill(ServerLevel level, BlockPos origin, Vec3i size) {
		for (int x = 0; x < size.getX(); x++) {
			for (int y = 0; y < size.getY(); y++) {
				for (int z = 0; z < size.getZ(); z++) {
					Block block = (x * 7 + y * 3 + z * 5) % 4 == 0 ? Blocks.DIRT : Blocks.STONE;
					level.setBlock(origin.offset(x, y, z), block.defaultBlockState(), 3);
				}
			}
		}
	}

	/**
	 * Opens the screen of a new structure block just below area, in mode, and types name and size.
	 */
	public static StructureBlockEditScreen screen(ServerLevel level, BlockPos area, StructureMode mode, String name, Vec3i size) {
		StructureBlockEntity block = structureBlock(level, area.offset(0, -1, 0));
		block.setMode(mode);
		StructureBlockEditScreen screen = new StructureBlockEditScreen(block);
		type(screen, "Structure Name", name);
		type(screen, "Structure Size X", Integer.toString(size.getX()));
		type(screen, "Structure Size Y", Integer.toString(size.getY()));
		type(screen, "Structure Size Z", Integer.toString(size.getZ()));
		return screen;
	}

	static void type(StructureBlockEditScreen screen, String label, String value) {
		screen.children().stream().filter(box -> box.getMessage().getString().equals(label)).findFirst().orElseThrow().setValue(value);
	}

	/**
	 * The blocks other than air from center - (radius, 0, radius) to center + (radius, height - 1,
	 * radius), by their position relative to center.
	 */
	public static Map<BlockPos, Block> blocksAround(ServerLevel level, BlockPos center, int radius, int height) {
		Map<BlockPos, Block> found = new HashMap<>();
		for (int x = -radius; x <= radius; x++) {
			for (int y = 0; y < height; y++) {
				for (int z = -radius; z <= radius; z++) {
					Block block = level.getBlockState(center.offset(x, y, z)).getBlock();
					if (block != Blocks.AIR) {
						found.put(new BlockPos(x, y, z), block);
					}
				}
			}
		}
		return found;
	}
}
