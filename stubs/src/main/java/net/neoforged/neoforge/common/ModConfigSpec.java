package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * Stand-in for NeoForge's ModConfigSpec: values defined in sections and kept in a TOML file through night-config, each
 * under its comment and, for a range, a "Range: MIN ~ MAX" line. Loading sets a missing, malformed or out-of-range value
 * back to its default and writes the file.
 */
public class ModConfigSpec {
	private final List<ConfigValue<?>> values;
	private final Map<List<String>, String> sectionComments;
	private CommentedConfig config;
	private Path file;

	protected ModConfigSpec(Builder builder) {
		this.values = List.copyOf(builder.values);
		this.sectionComments = Map.copyOf(builder.sectionComments);
		for (ConfigValue<?> value : values) value.spec = this;
	}

	public boolean isLoaded() { return config != null; }

	/** Called by the loader once the mods are constructed. */
	public void load(Path file) {
		CommentedConfig read = TomlFormat.newConfig(LinkedHashMap::new);
		TomlFormat.instance().createParser().parse(file, read, ParsingMode.REPLACE, FileNotFoundAction.READ_NOTHING);
		for (ConfigValue<?> value : values) {
			// Keys in the file that no value defines are kept and written back here, whereas
			// NeoForge's correction drops them.
			if (value.reader.apply(read.get(value.path)) == null) read.set(value.path, value.defaultValue);
			read.setComment(value.path, value.comment);
		}
		sectionComments.forEach(read::setComment);
		this.config = read;
		this.file = file;
		save();
	}

	private void save() {
		try {
			Files.createDirectories(file.getParent());
			TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static class Builder {
		private final List<String> path = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
		private String comment;

		public Builder comment(String comment) {
			this.comment = comment;
			return this;
		}

		public Builder push(String name) {
			path.add(name);
			if (comment != null) sectionComments.put(List.copyOf(path), takeComment());
			return this;
		}

		public Builder pop() {
			path.remove(path.size() - 1);
			return this;
		}

		public BooleanValue define(String key, boolean defaultValue) {
			return add(new BooleanValue(at(key), defaultValue, takeComment()));
		}

		public IntValue defineInRange(String key, int defaultValue, int min, int max) {
			return add(new IntValue(at(key), defaultValue, takeComment() + "\nRange: " + min + " ~ " + max, min, max));
		}

		public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
			return add(new DoubleValue(at(key), defaultValue, takeComment() + "\nRange: " + min + " ~ " + max, min, max));
		}

		public ModConfigSpec build() {
			return new ModConfigSpec(this);
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			return value;
		}

		private List<String> at(String key) {
			List<String> keyPath = new ArrayList<>(path);
			keyPath.add(key);
			return keyPath;
		}

		private String takeComment() {
			String taken = comment;
			comment = null;
			return taken;
		}
	}

	public static class ConfigValue<T> {
		private final List<String> path;
		private final T defaultValue;
		private final String comment;
		/** The stored value as a T, or null when it is missing, malformed or out of range. */
		private final Function<Object, T> reader;
		private ModConfigSpec spec;

		ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> reader) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.comment = comment;
			this.reader = reader;
		}

		public T get() {
			// Called before load, this throws a NullPointerException because config is still null;
			// NeoForge instead fails with a message that the config is not loaded yet.
			return reader.apply(spec.config.get(path));
		}

		public void set(T value) {
			spec.config.set(path, value);
		}

		public void save() {
			spec.save();
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(List<String> path, boolean defaultValue, String comment) {
			super(path, defaultValue, comment, raw -> raw instanceof Boolean value ? value : null);
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
			super(path, defaultValue, comment, raw -> raw instanceof Integer value && value >= min && value <= max ? value : null);
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
			super(path, defaultValue, comment,
				raw -> raw instanceof Number value && value.doubleValue() >= min && value.doubleValue() <= max ? value.doubleValue() : null);
		}
	}
}
