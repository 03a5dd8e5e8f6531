package com.belveno.ghostnames;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

/** Hooks the client: per-frame name visibility, the toggle key and the reveal right-click. */
@EventBusSubscriber(modid = GhostNames.MODID, value = Dist.CLIENT)
public final class ClientEvents {
    /**
     * Holds the use key's state from the previous tick, so a held right-click reveals only once,
     * on the press.
     */
    private static boolean useKeyWasDown;

    private ClientEvents() {
    }

    /**
     * Cancels name rendering while a target is fully hidden and otherwise leaves the decision to vanilla.
     */
    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        // alpha is 1 when the mod is off or the entity is unaffected, so vanilla still decides
        // there. Only a never-revealed or fully faded target is cancelled.
        if (RevealTracker.alpha(event.getEntity(), event.getPartialTick()) <= 0.0F) {
            event.setCanRender(TriState.FALSE);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Advance the counter before input, so a reveal made this tick is stamped with the new
        // count.
        RevealTracker.tick();

        // Drain every queued press. Two presses in one tick toggle twice and cancel out.
        while (GhostNames.TOGGLE.consumeClick()) {
            toggle(minecraft);
        }

        // Treated as released while a screen is open, so clicks in menus never reveal.
        boolean useKeyDown = minecraft.screen == null && minecraft.options.keyUse.isDown();
        if (useKeyDown && !useKeyWasDown) {
            tryReveal(minecraft);
        }
        useKeyWasDown = useKeyDown;
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Otherwise stale reveals and a held-key flag would carry into the next world.
        RevealTracker.clear();
        useKeyWasDown = false;
    }

    private static void toggle(Minecraft minecraft) {
        // Presses are ignored until the client config has loaded.
        if (!NameTagConfig.SPEC.isLoaded()) {
            return;
        }

        boolean enabled = !NameTagConfig.ENABLED.get();
        NameTagConfig.ENABLED.set(enabled);
        // Saved at once so the choice survives a restart.
        NameTagConfig.ENABLED.save();

        if (minecraft.player != null) {
            // true puts the message in the action bar instead of chat.
            minecraft.player.displayClientMessage(
                    Component.translatable(enabled ? "message.ghostnames.enabled" : "message.ghostnames.disabled"), true);
        }
    }

    /**
     * Picks the closest revealable entity along the view ray, with each hitbox inflated by the entity's pick
     * radius plus {@link NameTagConfig#AIM_LENIENCY}.
     */
    private static void tryReveal(Minecraft minecraft) {
        if (minecraft.player == null || minecraft.level == null || !NameTagConfig.enabled()) {
            return;
        }

        double range = NameTagConfig.REVEAL_RANGE.get();
        double leniency = NameTagConfig.AIM_LENIENCY.get();
        Vec3 eye = minecraft.player.getEyePosition(1.0F);
        // The ray end is eye plus look times range. With range 20, looking along +X, it ends 20
        // blocks east of the eye.
        Vec3 reach = minecraft.player.getViewVector(1.0F).scale(range);
        Vec3 end = eye.add(reach);
        // This box is the player's box swept along the ray and padded by 1 block plus the
        // leniency. It limits which entities get the exact clip test.
        AABB searchArea = minecraft.player.getBoundingBox().expandTowards(reach).inflate(1.0 + leniency);

        Entity closest = null;
        double closestDistance = Double.MAX_VALUE;

        for (Entity candidate : minecraft.level.getEntities(minecraft.player, searchArea, RevealTracker::isRevealTarget)) {
            // With pick radius 0 and leniency 0.3, a 0.6-wide player box grows to 1.2.
            AABB hitbox = candidate.getBoundingBox().inflate(candidate.getPickRadius() + leniency);
            Optional<Vec3> hit = hitbox.clip(eye, end);
            if (hit.isEmpty()) {
                continue;
            }

            // Squared distance to where the ray enters the inflated box. It is enough for
            // comparing.
            double distance = eye.distanceToSqr(hit.get());
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = candidate;
            }
        }

        if (closest == null) {
            return;
        }
        // Only the nearest candidate is checked. If it is blocked, nothing is revealed, even when
        // a farther candidate is visible.
        if (NameTagConfig.REQUIRE_LINE_OF_SIGHT.get() && isBlocked(minecraft, eye, closest)) {
            return;
        }

        RevealTracker.reveal(closest);
    }

    /** Traces from the viewer's eyes to the target's eyes; any block hit counts as an obstruction. */
    private static boolean isBlocked(Minecraft minecraft, Vec3 eye, Entity target) {
        // Fluids never block. Blocks use their visual shape.
        BlockHitResult clip = minecraft.level.clip(new ClipContext(eye, target.getEyePosition(1.0F),
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, minecraft.player));
        return clip.getType() != HitResult.Type.MISS;
    }
}
