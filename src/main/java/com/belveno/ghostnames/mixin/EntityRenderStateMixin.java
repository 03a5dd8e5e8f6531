/*
 * Adds a per-render-state alpha float to EntityRenderState, read and written through the
 * GhostAlpha interface.
 */
package com.belveno.ghostnames.mixin;

import com.belveno.ghostnames.core.GhostAlpha;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** One float of state; attached through {@link GhostAlpha}. */
@Mixin(EntityRenderState.class)
public abstract class EntityRenderStateMixin implements GhostAlpha {
    /**
     * Starts at 1.0 for each new render state until ghostnames$setAlpha changes it.
     */
    @Unique
    private float ghostnames$alpha = 1.0F;

    @Override
    public float ghostnames$alpha() {
        return ghostnames$alpha;
    }

    @Override
    public void ghostnames$setAlpha(float alpha) {
        this.ghostnames$alpha = alpha;
    }
}
