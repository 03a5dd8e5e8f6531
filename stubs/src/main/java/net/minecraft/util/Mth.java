package net.minecraft.util;

/** Stand-in for Minecraft's Mth: its maths helpers that the mod calls. */
public final class Mth {
	private Mth() {}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : Math.min(value, max);
	}
}
