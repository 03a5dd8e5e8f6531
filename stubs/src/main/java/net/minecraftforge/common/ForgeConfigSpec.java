package net.minecraftforge.common;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for Forge's ForgeConfigSpec: the same TOML values, sections and comments as NeoForge's, so it is the NeoForge stand-in. */
public class ForgeConfigSpec extends ModConfigSpec {
	ForgeConfigSpec(Builder builder) {
		super(builder);
	}

	public static class Builder extends ModConfigSpec.Builder {
		@Override
		public ForgeConfigSpec build() {
			return new ForgeConfigSpec(this);
		}
	}
}
