package net.minecraftforge.event;

import net.neoforged.bus.api.Event;

/** Stand-in for Forge's TickEvent: ClientTickEvent is fired on the game bus at the START and at the END of each client tick. */
public class TickEvent extends Event {
	public final Phase phase;

	public TickEvent(Phase phase) {
		this.phase = phase;
	}

	public enum Phase { START, END }

	public static class ClientTickEvent extends TickEvent {
		public ClientTickEvent(Phase phase) {
			super(phase);
		}
	}
}
