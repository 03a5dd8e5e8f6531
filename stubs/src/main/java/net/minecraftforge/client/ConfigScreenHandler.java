package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for Forge's ConfigScreenHandler: the extension through which the mod list opens a mod's config screen. */
public final class ConfigScreenHandler {
	private ConfigScreenHandler() {}

	public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {}
}
