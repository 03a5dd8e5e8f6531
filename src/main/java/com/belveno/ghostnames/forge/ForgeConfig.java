/*
 * Exposes the mod's client settings through the GhostNamesConfig interface, backed by a Forge
 * config spec built once in the static initializer. Each setting is declared under a "general" or
 * "reveal" section with a comment, a default from GhostNamesConfig and, for numbers, an allowed
 * range. Getters read the live value only after Forge has loaded the spec. Setters change and save
 * a value only in that state and otherwise do nothing. The spec must be registered with Forge
 * before any stored value can be read or saved.
 */
package com.belveno.ghostnames.forge;

import com.belveno.ghostnames.core.GhostNamesConfig;

import net.minecraftforge.common.ForgeConfigSpec;

/** Reads and writes the values declared in ghostnames-client.toml. */
public final class ForgeConfig implements GhostNamesConfig {

    /**
     * Declared before the static block so that the builder exists when the block runs; every
     * define call below adds to this one builder.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.BooleanValue ENABLED;
    private static final ForgeConfigSpec.BooleanValue AFFECT_OTHER_ENTITIES;
    private static final ForgeConfigSpec.DoubleValue REVEAL_SECONDS;
    private static final ForgeConfigSpec.IntValue FADE_IN_TICKS;
    private static final ForgeConfigSpec.IntValue FADE_OUT_TICKS;
    private static final ForgeConfigSpec.DoubleValue REVEAL_RANGE;
    private static final ForgeConfigSpec.DoubleValue AIM_LENIENCY;
    private static final ForgeConfigSpec.BooleanValue REQUIRE_LINE_OF_SIGHT;

    /**
     * Built last in the static block, so it holds exactly the settings defined before build() was
     * called; values defined after that would not belong to it.
     */
    public static final ForgeConfigSpec SPEC;

    static {
        // push and pop group the following keys into a TOML table, so enabled is stored as
        // general.enabled and revealSeconds as reveal.revealSeconds.
        BUILDER.comment("Hiding of the floating name above players. The tab list is never affected.")
                .push("general");
        // The getters fall back to the same GhostNamesConfig defaults that are declared here.
        ENABLED = BUILDER.comment("Master switch. False restores completely vanilla name tags.")
                .define("enabled", DEFAULT_ENABLED);
        AFFECT_OTHER_ENTITIES = BUILDER
                .comment("Also hide the names of non-player entities (named mobs, pets, armor stands).")
                .define("affectOtherEntities", DEFAULT_AFFECT_OTHER_ENTITIES);
        BUILDER.pop();

        BUILDER.comment("Right-click a player to reveal their name.").push("reveal");
        REVEAL_SECONDS = BUILDER.comment("How long the name stays fully visible after a right-click.")
                .defineInRange("revealSeconds", DEFAULT_REVEAL_SECONDS, 0.5, 300.0);
        FADE_IN_TICKS = BUILDER.comment("Fade-in length in ticks (20 ticks = 1 second). 0 makes it appear instantly.")
                .defineInRange("fadeInTicks", DEFAULT_FADE_IN_TICKS, 0, 200);
        FADE_OUT_TICKS = BUILDER.comment("Fade-out length in ticks, applied after revealSeconds has elapsed.")
                .defineInRange("fadeOutTicks", DEFAULT_FADE_OUT_TICKS, 0, 200);
        REVEAL_RANGE = BUILDER.comment("How far the right-click can reach, in blocks. Vanilla reach is only ~3.")
                .defineInRange("revealRange", DEFAULT_REVEAL_RANGE, 1.0, 128.0);
        AIM_LENIENCY = BUILDER
                .comment("Extra blocks added around the target's hitbox so distant players are easier to point at.")
                .defineInRange("aimLeniency", DEFAULT_AIM_LENIENCY, 0.0, 3.0);
        REQUIRE_LINE_OF_SIGHT = BUILDER
                .comment("Require an unobstructed view of the player before revealing the name.")
                .define("requireLineOfSight", DEFAULT_REQUIRE_LINE_OF_SIGHT);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    /** Values are only read or written once the spec has been loaded; otherwise defaults apply. */
    private static boolean loaded() {
        return SPEC.isLoaded();
    }

    @Override
    public boolean enabled() {
        // Short-circuits to false before the spec is loaded, whatever DEFAULT_ENABLED holds;
        // affectOtherEntities() behaves the same way.
        return loaded() && ENABLED.get();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Without a loaded spec the new value is discarded rather than saved.
        if (loaded()) {
            ENABLED.set(enabled);
            // save() writes the whole file so the change survives a restart; set() alone only
            // updates the in-memory value.
            ENABLED.save();
        }
    }

    @Override
    public boolean affectOtherEntities() {
        return loaded() && AFFECT_OTHER_ENTITIES.get();
    }

    @Override
    public double revealSeconds() {
        // Unlike the two boolean switches above, the numeric getters and requireLineOfSight return
        // the declared default before loading instead of false.
        return loaded() ? REVEAL_SECONDS.get() : DEFAULT_REVEAL_SECONDS;
    }

    @Override
    public int fadeInTicks() {
        return loaded() ? FADE_IN_TICKS.get() : DEFAULT_FADE_IN_TICKS;
    }

    @Override
    public int fadeOutTicks() {
        return loaded() ? FADE_OUT_TICKS.get() : DEFAULT_FADE_OUT_TICKS;
    }

    @Override
    public double revealRange() {
        return loaded() ? REVEAL_RANGE.get() : DEFAULT_REVEAL_RANGE;
    }

    @Override
    public double aimLeniency() {
        return loaded() ? AIM_LENIENCY.get() : DEFAULT_AIM_LENIENCY;
    }

    @Override
    public boolean requireLineOfSight() {
        return loaded() ? REQUIRE_LINE_OF_SIGHT.get() : DEFAULT_REQUIRE_LINE_OF_SIGHT;
    }

    @Override
    public void setAffectOtherEntities(boolean value) {
        write(AFFECT_OTHER_ENTITIES, value);
    }

    @Override
    public void setRevealSeconds(double value) {
        write(REVEAL_SECONDS, value);
    }

    @Override
    public void setFadeInTicks(int value) {
        write(FADE_IN_TICKS, value);
    }

    @Override
    public void setFadeOutTicks(int value) {
        write(FADE_OUT_TICKS, value);
    }

    @Override
    public void setRevealRange(double value) {
        write(REVEAL_RANGE, value);
    }

    @Override
    public void setAimLeniency(double value) {
        write(AIM_LENIENCY, value);
    }

    @Override
    public void setRequireLineOfSight(boolean value) {
        write(REQUIRE_LINE_OF_SIGHT, value);
    }

    /**
     * Shared by every setter except setEnabled. The type parameter ties the value to the setting's
     * type, so a double cannot be written to an int setting.
     */
    private static <T> void write(ForgeConfigSpec.ConfigValue<T> setting, T value) {
        if (loaded()) {
            setting.set(value);
            setting.save();
        }
    }
}
