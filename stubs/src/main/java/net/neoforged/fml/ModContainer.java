package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for NeoForge's ModContainer: what a mod registers while it is constructed. */
public class ModContainer {
	private final Map<Class<?>, Object> extensions = new HashMap<>();

	/**
	 * Ignores the type here, unlike NeoForge, which loads configs by type.
	 */
	public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
		ModConfig.REGISTERED.put(fileName, spec);
	}

	public <T> void registerExtensionPoint(Class<T> point, T extension) {
		extensions.put(point, extension);
	}

	public <T> Optional<T> getCustomExtension(Class<T> point) {
		return Optional.ofNullable(point.cast(extensions.get(point)));
	}
}
