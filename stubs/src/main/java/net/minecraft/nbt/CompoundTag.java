// Stand-in for Minecraft's CompoundTag: named NBT values (adventure-nbt's tags); a missing key, or one of
// another type, reads as 0, "", false or an empty compound.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

/**
 * put and getCompound copy nested compounds, so edits made after either call don't reach the
 * stored one; Minecraft stores and returns the same tag.
 */
public class CompoundTag {
	final Map<String, BinaryTag> values = new LinkedHashMap<>();

	public CompoundTag() {
	}

	CompoundTag(CompoundBinaryTag tag) {
		tag.forEach(entry -> values.put(entry.getKey(), entry.getValue()));
	}

	public void putString(String key, String value) {
		values.put(key, StringBinaryTag.stringBinaryTag(value));
	}

	public void putInt(String key, int value) {
		values.put(key, IntBinaryTag.intBinaryTag(value));
	}

	public void putBoolean(String key, boolean value) {
		values.put(key, ByteBinaryTag.byteBinaryTag((byte) (value ? 1 : 0)));
	}

	public void put(String key, CompoundTag value) {
		values.put(key, CompoundBinaryTag.from(value.values));
	}

	public String getString(String key) {
		return values.get(key) instanceof StringBinaryTag tag ? tag.value() : "";
	}

	public int getInt(String key) {
		return values.get(key) instanceof IntBinaryTag tag ? tag.value() : 0;
	}

	public boolean getBoolean(String key) {
		return values.get(key) instanceof ByteBinaryTag tag && tag.value() != 0;
	}

	public CompoundTag getCompound(String key) {
		return values.get(key) instanceof CompoundBinaryTag tag ? new CompoundTag(tag) : new CompoundTag();
	}

	public Set<String> getAllKeys() {
		return values.keySet();
	}
}
