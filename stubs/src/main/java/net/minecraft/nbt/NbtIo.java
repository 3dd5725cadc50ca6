// Stand-in for Minecraft's NbtIo, on adventure-nbt: gzip-compressed NBT with a compound at the root.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public final class NbtIo {
	private NbtIo() {
	}

	public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
		BinaryTagIO.writer().write(CompoundBinaryTag.from(tag.values), out, BinaryTagIO.Compression.GZIP);
	}

	public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
		return new CompoundTag(BinaryTagIO.unlimitedReader().read(in, BinaryTagIO.Compression.GZIP));
	}
}
