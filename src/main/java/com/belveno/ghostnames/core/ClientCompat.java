package com.belveno.ghostnames.core;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The client calls that the core makes for screens and messages, in one place. */
public final class ClientCompat {
	private ClientCompat() {}

	public static void openScreen(Minecraft minecraft, Screen screen) {
		minecraft.setScreen(screen);
	}

	/** The open screen, or null during gameplay. */
	public static Screen currentScreen(Minecraft minecraft) {
		return minecraft.screen;
	}

	/** Shown in the action bar; with no player there is nowhere to show it. */
	public static void showAboveHotbar(Minecraft minecraft, Component message) {
		if (minecraft.player != null) minecraft.player.displayClientMessage(message, true);
	}
}
