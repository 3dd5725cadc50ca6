package obrivia.structureblockexpansion;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Plays the host's part for the tests: loads the mod once, as NeoForge would, and starts servers on
 * world folders with an op player.
 */
final class TestHost {
	static {
		try {
			ModLoader.load(SturctureBlockExpansion.class);
		} catch (ReflectiveOperationException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	private TestHost() {
	}

	/**
	 * A null config leaves the file to be written with its defaults.
	 */
	static MinecraftServer start(Path world, String serverConfig) throws IOException {
		if (serverConfig != null) {
			Files.createDirectories(world.resolve("serverconfig"));
			Files.writeString(world.resolve("serverconfig/structureblockexpansion-server.toml"), "[structure_block]\n" + serverConfig);
		}
		return new MinecraftServer(world);
	}

	static ServerPlayer join(MinecraftServer server, String name, boolean op) {
		ServerPlayer player = new ServerPlayer(server.overworld(), name, op);
		server.getPlayerList().placeNewPlayer(player);
		PacketDistributor.clientPlayer = player;
		return player;
	}

	static StructureBlockEntity structureBlock(ServerLevel level, BlockPos pos) {
		level.setBlock(pos, Blocks.STRUCTURE_BLOCK.defaultBlockState(), 3);
		return (StructureBlockEntity) level.getBlockEntity(pos);
	}

	/**
	 * Stone with dirt in an uneven pattern, so a block in the wrong place shows.
	 */
	static void fill(ServerLevel level, BlockPos origin, Vec3i size) {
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
	 * The blocks other than air within radius of center, by their position relative to it.
	 */
	static Map<BlockPos, Block> blocksAround(ServerLevel level, BlockPos center, int radius) {
		Map<BlockPos, Block> found = new HashMap<>();
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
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
