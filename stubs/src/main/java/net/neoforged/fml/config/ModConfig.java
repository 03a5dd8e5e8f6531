package net.neoforged.fml.config;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for NeoForge's ModConfig: the config types, and the files that mods registered, which the loader loads. */
public final class ModConfig {
	public static final Map<String, ModConfigSpec> REGISTERED = new LinkedHashMap<>();

	private ModConfig() {}

	public enum Type { CLIENT }
}
