// Stand-in for NeoForge's ModConfigSpec, on night-config: values defined under pushed sections, read from a
// TOML file that is written with defaults when absent; a missing or out-of-range value takes its default.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {
	private final ConfigSpec spec = new ConfigSpec();
	private final Map<List<String>, String> comments = new HashMap<>();
	private CommentedFileConfig config;

	public void load(Path file) {
		try {
			Files.createDirectories(file.getParent());
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		CommentedFileConfig loaded = CommentedFileConfig.of(file, TomlFormat.instance());
		loaded.load();
		spec.correct(loaded);
		comments.forEach(loaded::setComment);
		loaded.save();
		config = loaded;
	}

	public static class Builder {
		private final ModConfigSpec result = new ModConfigSpec();
		private final List<String> path = new ArrayList<>();
		private String comment;

		public Builder push(String section) {
			path.add(section);
			return this;
		}

		public Builder pop() {
			path.remove(path.size() - 1);
			return this;
		}

		/**
		 * Takes a single string, unlike NeoForge's builder, which also has a varargs form that
		 * takes the comment as several lines.
		 */
		public Builder comment(String comment) {
			this.comment = comment;
			return this;
		}

		public IntValue defineInRange(String key, int defaultValue, int min, int max) {
			List<String> valuePath = new ArrayList<>(path);
			valuePath.add(key);
			result.spec.defineInRange(valuePath, defaultValue, min, max);
			if (comment != null) {
				result.comments.put(valuePath, comment);
				comment = null;
			}
			return new IntValue(result, valuePath);
		}

		public ModConfigSpec build() {
			return result;
		}
	}

	public static class IntValue {
		private final ModConfigSpec owner;
		private final List<String> path;

		IntValue(ModConfigSpec owner, List<String> path) {
			this.owner = owner;
			this.path = path;
		}

		public Integer get() {
			if (owner.config == null) {
				throw new IllegalStateException("Cannot get config value before config is loaded");
			}
			return owner.config.<Integer>get(path);
		}
	}
}
