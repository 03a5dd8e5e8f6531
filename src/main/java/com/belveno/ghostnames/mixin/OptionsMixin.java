package com.belveno.ghostnames.mixin;

import com.belveno.ghostnames.core.GhostKeys;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Registers the toggle/settings {@link KeyMapping}s by appending them to the Options
 * keyMappings array.
 */
@Mixin(Options.class)
public abstract class OptionsMixin {
    @Shadow @Final @Mutable
    public KeyMapping[] keyMappings;

    @Unique
    private boolean ghostnames$registered;

    // Injected at the head of load(), so the options file's saved key bindings land on
    // the appended mappings.
    @Inject(method = "load()V", at = @At("HEAD"))
    private void ghostnames$registerKeyMappings(CallbackInfo ci) {
        // A repeated load() would otherwise append the same two mappings again.
        if (ghostnames$registered) {
            return;
        }
        ghostnames$registered = true;
        // Categories are registered before the mappings that use them enter the array.
        GhostKeys.registerCategories();
        // Grows the array by two slots that are filled next. For example, 40 mappings become 42,
        // with the new ones at 40 and 41.
        KeyMapping[] extended = Arrays.copyOf(keyMappings, keyMappings.length + 2);
        extended[keyMappings.length] = GhostKeys.TOGGLE;
        extended[keyMappings.length + 1] = GhostKeys.SETTINGS;
        keyMappings = extended;
    }
}
