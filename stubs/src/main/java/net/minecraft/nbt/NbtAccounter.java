// Stand-in for Minecraft's NbtAccounter: the stand-in reads without a size limit.
package net.minecraft.nbt;

public final class NbtAccounter {
	private NbtAccounter() {
	}

	public static NbtAccounter unlimitedHeap() {
		return new NbtAccounter();
	}
}
