// Stand-in for Minecraft's RegistryFriendlyByteBuf: the writes and reads the packet codec calls, on a buffer
// the size of a server-bound custom payload. Enums are ordinals, strings UTF-8 after their length, and a
// block position its packed long.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
	private final ByteBuffer buf = ByteBuffer.allocate(32767);
	private int readerIndex;

	private ByteBuffer read(int bytes) {
		ByteBuffer view = buf.duplicate().position(readerIndex);
		readerIndex += bytes;
		return view;
	}

	public void writeInt(int value) {
		buf.putInt(value);
	}

	public int readInt() {
		return read(4).getInt();
	}

	public void writeLong(long value) {
		buf.putLong(value);
	}

	public long readLong() {
		return read(8).getLong();
	}

	public void writeFloat(float value) {
		buf.putFloat(value);
	}

	public float readFloat() {
		return read(4).getFloat();
	}

	public void writeBoolean(boolean value) {
		buf.put((byte) (value ? 1 : 0));
	}

	public boolean readBoolean() {
		return read(1).get() != 0;
	}

	public void writeUtf(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		buf.putInt(bytes.length).put(bytes);
	}

	public String readUtf() {
		byte[] bytes = new byte[readInt()];
		read(bytes.length).get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public void writeEnum(Enum<?> value) {
		buf.putInt(value.ordinal());
	}

	public <T extends Enum<T>> T readEnum(Class<T> type) {
		return type.getEnumConstants()[readInt()];
	}

	public void writeBlockPos(BlockPos pos) {
		buf.putLong(pos.asLong());
	}

	public BlockPos readBlockPos() {
		return BlockPos.of(readLong());
	}
}
