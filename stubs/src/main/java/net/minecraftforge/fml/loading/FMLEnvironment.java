package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** Stand-in for Forge's FMLEnvironment: the physical side, set by the loader before any mod is constructed. */
public final class FMLEnvironment {
	public static Dist dist;

	private FMLEnvironment() {}
}
