package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's client: its options, the world and local player while in one, and the open screen. */
public class Minecraft {
	private static Minecraft instance;

	public final Options options;
	public ClientLevel level;
	public Player player;
	public Screen screen;

	public Minecraft(Options options) {
		this.options = options;
		instance = this;
	}

	public static Minecraft getInstance() { return instance; }

	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(this);
	}

	/** One client tick; the loaders hook their tick work around or into it. */
	public void tick() {}
}
