package com.belveno.ghostnames.mixin;

import com.belveno.ghostnames.core.GhostNamesClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Fabric has no client tick event of its own, so the core's per-tick work runs at the end of each client tick. */
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Inject(method = "tick()V", at = @At("TAIL"))
    private void ghostnames$tick(CallbackInfo ci) {
        GhostNamesClient.tick((Minecraft) (Object) this);
    }
}
