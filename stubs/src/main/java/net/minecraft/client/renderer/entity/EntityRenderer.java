package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's EntityRenderer, which is not rebuilt: it puts the entity's name into the state and draws it in white. */
public class EntityRenderer {
	private final Font font = new Font();

	public void extractRenderState(Entity entity, EntityRenderState state, float partialTick) {
		state.nameTag = entity.getDisplayName();
	}

	/** Returns whether a name was drawn. */
	public boolean render(EntityRenderState state) {
		if (state.nameTag == null) return false;
		font.drawInBatch(state.nameTag, 0xFFFFFFFF);
		return true;
	}
}
