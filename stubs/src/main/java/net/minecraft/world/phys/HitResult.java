package net.minecraft.world.phys;

/** Stand-in for Minecraft's HitResult: what a ray met, if anything. */
public abstract class HitResult {
	public abstract Type getType();

	public enum Type { MISS, BLOCK }
}
