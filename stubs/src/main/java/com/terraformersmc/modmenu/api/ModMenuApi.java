package com.terraformersmc.modmenu.api;

/** Stand-in for ModMenu's ModMenuApi: a "modmenu" entrypoint, asked for the mod's config screen. */
public interface ModMenuApi {
	ConfigScreenFactory<?> getModConfigScreenFactory();
}
