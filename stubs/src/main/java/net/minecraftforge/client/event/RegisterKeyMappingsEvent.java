package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;

/** Stand-in for Forge's RegisterKeyMappingsEvent, which does what NeoForge's does, on the mod bus. */
public class RegisterKeyMappingsEvent extends net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent {
	public RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
		super(mappings);
	}
}
