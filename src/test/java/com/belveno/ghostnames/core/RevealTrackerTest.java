/*
 * Drives RevealTracker directly, one tick call at a time, with the defaults loaded from a fresh
 * Fabric config, and checks one player's alpha through fade-in, hold, a restart, fade-out and
 * expiry.
 */
package com.belveno.ghostnames.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import com.belveno.ghostnames.fabric.FabricConfig;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RevealTrackerTest {
	private final Player alex = new Player("Alex", new Vec3(0, 0, 0), false);

	private static void ticks(int count) {
		for (int i = 0; i < count; i++) RevealTracker.tick();
	}

	private void assertAlpha(float expected, float partialTick) {
		assertEquals(expected, RevealTracker.alpha(alex, partialTick), 1.0E-6F);
	}

	@Test
	void alphaFadesInHoldsFadesOutAndExpiresAndARevealRestartsIt(@TempDir Path dir) {
		// the defaults: fade in over 6 ticks, hold 10 s (200 ticks), fade out over 10 ticks
		GhostNamesConfig.set(FabricConfig.load(dir));
		assertAlpha(0.0F, 0.0F);
		RevealTracker.reveal(alex);
		ticks(3);
		assertAlpha(0.5F, 0.0F);
		// (3 + 1.5) / 6 = 0.75: the partial tick counts as part of the reveal's age.
		assertAlpha(0.75F, 1.5F);
		ticks(97);
		assertAlpha(1.0F, 0.0F);
		RevealTracker.reveal(alex);
		assertAlpha(0.0F, 0.0F);
		ticks(206);
		assertAlpha(1.0F, 0.0F);
		// 206 = 6 fade-in + 200 hold ticks; 2.5 ticks into the 10-tick fade-out leaves 0.75.
		assertAlpha(0.75F, 2.5F);
		ticks(10);
		assertAlpha(0.0F, 0.0F);
		ticks(1);
		// expired: even a longer hold no longer brings it back
		GhostNamesConfig.get().setRevealSeconds(20.0);
		assertAlpha(0.0F, 0.0F);
	}
}
