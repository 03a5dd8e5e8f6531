package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Screen: a titled screen, built when opened; nothing is drawn. */
public class Screen {
	protected final Component title;
	protected Minecraft minecraft;

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() { return title; }

	public final void init(Minecraft minecraft) {
		this.minecraft = minecraft;
		init();
	}

	protected void init() {}

	public void onClose() {
		minecraft.setScreen(null);
	}
}
