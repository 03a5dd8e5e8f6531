package com.belveno.ghostnames.core;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Per-tick client state: keybinds and the crosshair reveal, driven by the current
 * {@link GhostNamesConfig}.
 */
public final class GhostNamesClient {
	public static final String MODID = "ghostnames";

	private static boolean useKeyWasDown;

	private GhostNamesClient() {}

	public static void tick(Minecraft minecraft) {
		// Runs on every tick with no level loaded, so no reveal stamps carry over into the next
		// world.
		if (minecraft.level == null) onDisconnect();

		// Advances the reveal clock before tryReveal below, so a new reveal is stamped with this
		// tick's count.
		RevealTracker.tick();

		while (GhostKeys.TOGGLE.consumeClick()) toggle(minecraft);
		while (GhostKeys.SETTINGS.consumeClick()) {
			ClientCompat.openScreen(minecraft,
				new GhostNamesScreen(ClientCompat.currentScreen(minecraft)));
		}

		// edge-tracked and screen-gated so held mouse and UI clicks never reveal
		boolean useKeyDown = ClientCompat.currentScreen(minecraft) == null && minecraft.options.keyUse.isDown();
		if (useKeyDown && !useKeyWasDown) tryReveal(minecraft);
		useKeyWasDown = useKeyDown;
	}

	public static void onDisconnect() {
		RevealTracker.clear();
		useKeyWasDown = false;
	}

	private static void toggle(Minecraft minecraft) {
		GhostNamesConfig config = GhostNamesConfig.get();
		boolean enabled = !config.enabled();
		config.setEnabled(enabled);
		ClientCompat.showAboveHotbar(minecraft,
			Component.translatable(enabled ? "message.ghostnames.enabled" : "message.ghostnames.disabled"));
	}

	/**
	 * Reveals the entity whose grown hitbox the view ray reaches first within revealRange. Does
	 * nothing when the feature is disabled or there is no player or level.
	 */
	private static void tryReveal(Minecraft minecraft) {
		GhostNamesConfig config = GhostNamesConfig.get();
		if (minecraft.player == null || minecraft.level == null || !config.enabled()) return;

		double range = config.revealRange();
		double leniency = config.aimLeniency();
		Vec3 eye = minecraft.player.getEyePosition(1.0F);
		Vec3 reach = minecraft.player.getViewVector(1.0F).scale(range);
		Vec3 end = eye.add(reach);

		// Box swept along the view ray and padded by one block plus the aim leniency, so candidates
		// that only the grown hitbox reaches are still fetched.
		AABB searchArea = minecraft.player.getBoundingBox()
			.expandTowards(reach).inflate(1.0 + leniency);

		Entity closest = null;
		double closestDistance = Double.MAX_VALUE;
		for (Entity candidate : minecraft.level.getEntities(minecraft.player, searchArea, RevealTracker::isRevealTarget)) {
			// hitbox grown by the pick radius plus the aim leniency, tested against the eye ray
			AABB hitbox = candidate.getBoundingBox().inflate(candidate.getPickRadius() + leniency);
			Optional<Vec3> hit = hitbox.clip(eye, end);
			if (hit.isEmpty()) continue;
			// Squared distance is enough for ordering. The hit nearest the eye wins.
			double distance = eye.distanceToSqr(hit.get());
			if (distance < closestDistance) {
				closestDistance = distance;
				closest = candidate;
			}
		}

		if (closest == null) return;
		// Line of sight is tested only for the nearest candidate. If that one is blocked, nothing
		// is revealed, even when a farther entity is visible.
		if (config.requireLineOfSight() && isBlocked(minecraft, eye, closest)) return;
		RevealTracker.reveal(closest);
	}

	/** True when geometry blocks the eye-to-entity line. */
	private static boolean isBlocked(Minecraft minecraft, Vec3 eye, Entity target) {
		// Traces eye to eye against visual block shapes with fluids ignored. Any block hit counts
		// as blocked.
		BlockHitResult clip = minecraft.level.clip(new ClipContext(eye, target.getEyePosition(1.0F),
			ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, minecraft.player));
		return clip.getType() != HitResult.Type.MISS;
	}
}
