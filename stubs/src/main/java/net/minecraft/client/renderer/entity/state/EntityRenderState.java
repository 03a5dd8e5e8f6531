package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's EntityRenderState: what one frame draws of an entity, here its name tag (null: none). */
public class EntityRenderState {
	public Component nameTag;
}
