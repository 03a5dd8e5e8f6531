package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

/** Stand-in for ModMenu's ConfigScreenFactory: builds the config screen over the mod list. */
public interface ConfigScreenFactory<S extends Screen> {
	S create(Screen parent);
}
