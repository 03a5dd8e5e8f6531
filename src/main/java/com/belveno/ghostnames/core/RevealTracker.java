package com.belveno.ghostnames.core;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Tracks the client tick at which each entity was revealed and derives the name-tag alpha
 * (fade in, hold, fade out) from it.
 */
public final class RevealTracker {
	/**
	 * Keyed by UUID, so revealing an entity again overwrites its stamp and restarts the fade from
	 * zero.
	 */
	private static final Map<UUID, Integer> REVEALED_AT = new ConcurrentHashMap<>();
	private static int clientTicks;

	private RevealTracker() {}

	/** Called once per client tick. */
	public static void tick() {
		clientTicks++;
		if (REVEALED_AT.isEmpty()) return;

		// drop reveals whose fade-out has fully elapsed
		int lifetime = totalTicks();
		// Strict comparison keeps an entry through elapsed == lifetime. With the defaults, 6 + 200
		// + 10 = 216, so the entry is dropped 217 ticks after the reveal.
		REVEALED_AT.values().removeIf(revealedAt -> clientTicks - revealedAt > lifetime);
	}

	public static void reveal(Entity entity) {
		REVEALED_AT.put(entity.getUUID(), clientTicks);
	}

	public static void clear() {
		REVEALED_AT.clear();
	}

	public static float alpha(Entity entity, float partialTick) {
		// When the feature is disabled or the entity is unaffected, the tag stays fully visible.
		if (!GhostNamesConfig.get().enabled() || !affects(entity)) return 1f;

		Integer revealedAt = REVEALED_AT.get(entity.getUUID());
		// Affected entities that have not been revealed are hidden.
		if (revealedAt == null) return 0f;

		float elapsed = clientTicks - revealedAt + partialTick;
		float fadeIn = GhostNamesConfig.get().fadeInTicks();
		float hold = (float) GhostNamesConfig.get().revealSeconds() * 20;
		float fadeOut = GhostNamesConfig.get().fadeOutTicks();

		// With fadeIn 0 this branch is skipped, because elapsed is never negative, so there is no
		// division by zero.
		if (elapsed < fadeIn) return Mth.clamp(elapsed / fadeIn, 0f, 1f);
		float sinceHoldEnded = elapsed - fadeIn - hold;
		if (sinceHoldEnded <= 0f) return 1f;
		// A zero fade-out drops straight to hidden once the hold ends.
		if (fadeOut <= 0f) return 0f;
		return Mth.clamp(1f - sinceHoldEnded / fadeOut, 0f, 1f);
	}

	/** True for players always, and for other entities when affectOtherEntities is on. */
	public static boolean affects(Entity entity) {
		if (entity instanceof Player) return true;
		return GhostNamesConfig.get().affectOtherEntities();
	}

	/** True when the crosshair reveal should consider {@code entity}, used to filter the search list. */
	public static boolean isRevealTarget(Entity entity) {
		Minecraft minecraft = Minecraft.getInstance();
		if (entity == minecraft.player) return false;
		if (entity.isSpectator() || !entity.isPickable()) return false;
		return affects(entity);
	}

	/**
	 * ceil rounds a fractional hold up, for example 0.55 s gives 11 ticks. This keeps entries
	 * alive until alpha, which uses the unrounded hold, reaches 0.
	 */
	private static int totalTicks() {
		return GhostNamesConfig.get().fadeInTicks()
			+ (int) Math.ceil(GhostNamesConfig.get().revealSeconds() * 20)
			+ GhostNamesConfig.get().fadeOutTicks();
	}
}
