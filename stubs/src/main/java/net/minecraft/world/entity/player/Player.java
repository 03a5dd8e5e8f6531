package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Player: an entity that may be a spectator, and shows the local player's messages. */
public class Player extends Entity {
	private final boolean spectator;

	public Player(String name, Vec3 position, boolean spectator) {
		super(name, position);
		this.spectator = spectator;
	}

	@Override
	public boolean isSpectator() { return spectator; }

	public void displayClientMessage(Component message, boolean aboveHotbar) {
		System.out.println((aboveHotbar ? "[action bar] " : "[chat] ") + message.getString());
	}
}
