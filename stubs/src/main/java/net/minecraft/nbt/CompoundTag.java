// Stand-in for Minecraft's CompoundTag, on adventure-nbt: named values; a missing key reads as 0, "" or false.
package net.minecraft.nbt;

import java.util.Set;

import net.kyori.adventure.nbt.CompoundBinaryTag;

public class CompoundTag {
	CompoundBinaryTag tag;

	public CompoundTag() {
		this(CompoundBinaryTag.empty());
	}

	CompoundTag(CompoundBinaryTag tag) {
		this.tag = tag;
	}

	public void putString(String key, String value) {
		tag = tag.putString(key, value);
	}

	public void putInt(String key, int value) {
		tag = tag.putInt(key, value);
	}

	public void putBoolean(String key, boolean value) {
		tag = tag.putBoolean(key, value);
	}

	public void put(String key, CompoundTag value) {
		tag = tag.put(key, value.tag);
	}

	public String getString(String key) {
		return tag.getString(key);
	}

	public int getInt(String key) {
		return tag.getInt(key);
	}

	public boolean getBoolean(String key) {
		return tag.getBoolean(key);
	}

	public CompoundTag getCompound(String key) {
		return new CompoundTag(tag.getCompound(key));
	}

	public Set<String> getAllKeys() {
		return tag.keySet();
	}
}
