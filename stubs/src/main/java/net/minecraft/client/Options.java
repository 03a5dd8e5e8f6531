package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

/** Stand-in for Minecraft's Options: the key mappings, whose bindings are kept in options.txt as key_NAME:KEY lines. */
public class Options {
	public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, KeyMapping.Category.GAMEPLAY);
	public final KeyMapping[] keyMappings;
	private final Path file;

	/** added: the mappings that the loader registered before the options were built. */
	public Options(Path gameDir, List<KeyMapping> added) {
		// Only keyUse and the registered mappings exist in this stub; Minecraft also lists every
		// other vanilla key mapping.
		List<KeyMapping> mappings = new ArrayList<>(List.of(keyUse));
		mappings.addAll(added);
		this.keyMappings = mappings.toArray(KeyMapping[]::new);
		this.file = gameDir.resolve("options.txt");
	}

	public void load() {
		try {
			if (Files.notExists(file)) return;
			Map<String, String> saved = new HashMap<>();
			for (String line : Files.readAllLines(file)) saved.put(line.replaceFirst(":.*", ""), line.replaceFirst("^[^:]*:", ""));
			for (KeyMapping mapping : keyMappings) {
				String key = saved.get("key_" + mapping.getName());
				if (key != null) mapping.setKey(InputConstants.getKey(key));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save() {
		List<String> lines = new ArrayList<>();
		for (KeyMapping mapping : keyMappings) lines.add("key_" + mapping.getName() + ":" + mapping.getKey().getName());
		try {
			Files.createDirectories(file.getParent());
			Files.write(file, lines);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
