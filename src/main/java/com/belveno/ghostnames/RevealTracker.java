/*
 * Stores, for each entity UUID, the client tick of its reveal and turns the age of that entry into
 * a name-tag opacity. ClientEvents calls tick every client tick, reveal on a right-click hit,
 * alpha when a name tag renders and clear on logout, so clientTicks is the one clock both stamping
 * and ageing entries.
 */
package com.belveno.ghostnames;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Holds the reveal state for every target and turns it into a per-frame opacity.
 *
 * <p>Reveals are timed on an integer client tick counter; the renderer's partial tick is added when the
 * opacity is computed.
 */
public final class RevealTracker {
    private static final Map<UUID, Integer> REVEALED_AT = new ConcurrentHashMap<>();
    private static int clientTicks;

    private RevealTracker() {
    }

    public static void tick() {
        clientTicks++;
        if (REVEALED_AT.isEmpty()) {
            return;
        }

        int lifetime = totalTicks();
        // Entries live for fade-in plus hold plus fade-out; with the defaults 6 + 200 + 10 = 216,
        // an entry is dropped at age 217, when alpha already gives 0.
        REVEALED_AT.values().removeIf(revealedAt -> clientTicks - revealedAt > lifetime);
    }

    public static void reveal(Entity entity) {
        // Overwriting an existing entry restarts the reveal, fade-in included.
        REVEALED_AT.put(entity.getUUID(), clientTicks);
    }

    public static void clear() {
        REVEALED_AT.clear();
    }

    /**
     * @return opacity in [0, 1]; 1 means the name is rendered exactly as vanilla would do
     */
    public static float alpha(Entity entity, float partialTick) {
        if (!NameTagConfig.enabled() || !affects(entity)) {
            return 1.0F;
        }

        Integer revealedAt = REVEALED_AT.get(entity.getUUID());
        if (revealedAt == null) {
            // A target with no entry is hidden.
            return 0.0F;
        }

        // With the defaults: elapsed 3 gives 3/6 = 0.5, elapsed 100 falls in the hold and gives 1,
        // elapsed 211 is 5 past the hold and gives 1 - 5/10 = 0.5.
        float elapsed = (clientTicks - revealedAt) + partialTick;
        float fadeIn = NameTagConfig.FADE_IN_TICKS.get();
        float hold = (float) NameTagConfig.REVEAL_SECONDS.get().doubleValue() * 20.0F;
        float fadeOut = NameTagConfig.FADE_OUT_TICKS.get();

        // elapsed is never negative, so a fadeIn of 0 skips this branch and never divides by zero.
        if (elapsed < fadeIn) {
            return Mth.clamp(elapsed / fadeIn, 0.0F, 1.0F);
        }

        float sinceHoldEnded = elapsed - fadeIn - hold;
        if (sinceHoldEnded <= 0.0F) {
            return 1.0F;
        }
        if (fadeOut <= 0.0F) {
            return 0.0F;
        }

        return Mth.clamp(1.0F - (sinceHoldEnded / fadeOut), 0.0F, 1.0F);
    }

    public static boolean affects(Entity entity) {
        return entity instanceof Player || NameTagConfig.AFFECT_OTHER_ENTITIES.get();
    }

    /**
     * Used by ClientEvents as the filter for right-click candidates: the local player, spectators
     * and non-pickable or unaffected entities are excluded.
     */
    public static boolean isRevealTarget(Entity entity) {
        Minecraft minecraft = Minecraft.getInstance();
        return entity != minecraft.player && !entity.isSpectator() && entity.isPickable() && affects(entity);
    }

    private static int totalTicks() {
        return NameTagConfig.FADE_IN_TICKS.get() + (int) Math.ceil(NameTagConfig.REVEAL_SECONDS.get() * 20.0)
                + NameTagConfig.FADE_OUT_TICKS.get();
    }
}
