package com.belveno.ghostnames.mixin;

import com.belveno.ghostnames.core.GhostAlpha;
import com.belveno.ghostnames.core.RevealTracker;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hides or fades the name above an entity by the alpha that {@link RevealTracker} gives it for this frame. */
@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin {
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void ghostnames$storeAlpha(Entity entity, EntityRenderState state, float partialTick, CallbackInfo ci) {
        float alpha = RevealTracker.alpha(entity, partialTick);
        ((GhostAlpha) state).ghostnames$setAlpha(alpha);
        // A fully transparent name is dropped, so nothing is drawn for it at all.
        if (alpha <= 0.0F) {
            state.nameTag = null;
        }
    }

    // Draws the name with its text alpha scaled by the stored value; at 1 the colour is unchanged,
    // so unaffected names draw exactly as vanilla.
    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/Font;drawInBatch(Lnet/minecraft/network/chat/Component;I)V"))
    private void ghostnames$drawFaded(Font font, Component text, int color, EntityRenderState state) {
        int alpha = Math.round((color >>> 24) * ((GhostAlpha) state).ghostnames$alpha());
        font.drawInBatch(text, (color & 0x00FFFFFF) | alpha << 24);
    }
}
