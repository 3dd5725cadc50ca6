/*
 * Reads and writes the split save index as a compressed NBT file, next to the world's generated
 * structure templates. Every operation here finds the file through getIndexPath, so saving,
 * checking and loading agree on where it lives.
 */
package obrivia.structureblockexpansion.save;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public final class SplitStructureIndexIO {

	private SplitStructureIndexIO() {
	}

	public static void saveIndex(ServerLevel level, ResourceLocation baseName, SplitStructureIndex index) throws IOException {
		Path path = getIndexPath(level, baseName);
		// Parent directories are created first because the namespace folder may not exist yet. An
		// existing index file is truncated and overwritten.
		Files.createDirectories(path.getParent());

		CompoundTag root = index.toTag();
		try (OutputStream outputStream = Files.newOutputStream(path)) {
			NbtIo.writeCompressed(root, outputStream);
		}
	}

	public static boolean indexExists(ServerLevel level, ResourceLocation baseName) {
		return Files.exists(getIndexPath(level, baseName));
	}

	public static SplitStructureIndex loadIndex(ServerLevel level, ResourceLocation baseName) throws IOException {
		Path path = getIndexPath(level, baseName);

		try (InputStream inputStream = Files.newInputStream(path)) {
			// Reads with an unlimited NBT size budget, so the size accounting cannot reject the
			// index.
			CompoundTag tag = NbtIo.readCompressed(inputStream, NbtAccounter.unlimitedHeap());
			return SplitStructureIndex.fromTag(tag);
		}
	}

	/**
	 * For example, base name mymod:castle gives generated/mymod/structures/castle__index.nbt under
	 * the world folder.
	 */
	public static Path getIndexPath(ServerLevel level, ResourceLocation baseName) {
		Path generatedRoot = level.getServer().getWorldPath(LevelResource.GENERATED_DIR);

		return generatedRoot
			.resolve(baseName.getNamespace())
			.resolve("structures")
			.resolve(baseName.getPath() + "__index.nbt");
	}
}
