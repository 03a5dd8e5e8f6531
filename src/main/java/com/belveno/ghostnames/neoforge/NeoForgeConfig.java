/*
 * Stores the mod's client settings in a NeoForge config spec, split into a general section and a
 * reveal section. The spec is built once in the static initializer, and each instance reads and
 * writes the shared static values. Every getter and setter first checks whether NeoForge has
 * loaded the spec. When it has not, getters return the DEFAULT_* constants inherited from
 * GhostNamesConfig and setters do nothing.
 */
package com.belveno.ghostnames.neoforge;

import com.belveno.ghostnames.core.GhostNamesConfig;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side config backed by a NeoForge {@link ModConfigSpec}, read live from
 * {@code ghostnames-client.toml}. Reads are guarded on {@code loaded()} and fall
 * back to the defaults until the spec is loaded.
 */
public final class NeoForgeConfig implements GhostNamesConfig {

    /**
     * Used only while the static block runs; push and pop nest each value under a section name in
     * the file.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Static, so every NeoForgeConfig instance shares the same handles into the single spec.
     */
    private static final ModConfigSpec.BooleanValue ENABLED;
    private static final ModConfigSpec.BooleanValue AFFECT_OTHER_ENTITIES;
    private static final ModConfigSpec.DoubleValue REVEAL_SECONDS;
    private static final ModConfigSpec.IntValue FADE_IN_TICKS;
    private static final ModConfigSpec.IntValue FADE_OUT_TICKS;
    private static final ModConfigSpec.DoubleValue REVEAL_RANGE;
    private static final ModConfigSpec.DoubleValue AIM_LENIENCY;
    private static final ModConfigSpec.BooleanValue REQUIRE_LINE_OF_SIGHT;

    public static final ModConfigSpec SPEC;

    static {
        // Each push must be matched by the later pop, otherwise the following keys would nest
        // under "general".
        BUILDER.comment("Hiding of the floating name above players. The tab list is never affected.").push("general");
        ENABLED = BUILDER.comment("Master switch. False restores completely vanilla name tags.")
                .define("enabled", DEFAULT_ENABLED);
        AFFECT_OTHER_ENTITIES = BUILDER.comment("Also hide the names of non-player entities (named mobs, pets, armor stands).")
                .define("affectOtherEntities", DEFAULT_AFFECT_OTHER_ENTITIES);
        BUILDER.pop();

        BUILDER.comment("Right-click a player to reveal their name.").push("reveal");
        // Bounded range: 0.5 to 300 seconds, so a name stays up for at least half a second after a
        // reveal.
        REVEAL_SECONDS = BUILDER.comment("How long the name stays fully visible after a right-click.")
                .defineInRange("revealSeconds", DEFAULT_REVEAL_SECONDS, 0.5, 300.0);
        // The default of 6 ticks is 0.3 s.
        FADE_IN_TICKS = BUILDER.comment("Fade-in length in ticks (20 ticks = 1 second). 0 makes it appear instantly.")
                .defineInRange("fadeInTicks", DEFAULT_FADE_IN_TICKS, 0, 200);
        // The upper bound of 200 ticks allows at most 10 s of fading, the same limit as fade-in.
        FADE_OUT_TICKS = BUILDER.comment("Fade-out length in ticks, applied after revealSeconds has elapsed.")
                .defineInRange("fadeOutTicks", DEFAULT_FADE_OUT_TICKS, 0, 200);
        REVEAL_RANGE = BUILDER.comment("How far the right-click can reach, in blocks. Vanilla reach is only ~3.")
                .defineInRange("revealRange", DEFAULT_REVEAL_RANGE, 1.0, 128.0);
        AIM_LENIENCY = BUILDER.comment("Extra blocks added around the target's hitbox so distant players are easier to point at.")
                .defineInRange("aimLeniency", DEFAULT_AIM_LENIENCY, 0.0, 3.0);
        REQUIRE_LINE_OF_SIGHT = BUILDER.comment("Require an unobstructed view of the player before revealing the name.")
                .define("requireLineOfSight", DEFAULT_REQUIRE_LINE_OF_SIGHT);
        BUILDER.pop();

        // Built only after every define, so the spec contains all eight values in both sections.
        SPEC = BUILDER.build();
    }

    /**
     * Guards every access, because the value handles cannot be used before NeoForge has loaded the
     * config file.
     */
    private static boolean loaded() {
        return SPEC.isLoaded();
    }

    @Override
    public boolean enabled() {
        // Unlike the other getters, this returns false rather than DEFAULT_ENABLED while the spec
        // is unloaded, so hiding stays off until the file is read.
        return loaded() && ENABLED.get();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Saves right after setting, so the toggle lands in the file at once; calls made before
        // loading are dropped.
        if (loaded()) {
            ENABLED.set(enabled);
            ENABLED.save();
        }
    }

    @Override
    public boolean affectOtherEntities() {
        return loaded() ? AFFECT_OTHER_ENTITIES.get() : DEFAULT_AFFECT_OTHER_ENTITIES;
    }

    @Override
    public double revealSeconds() {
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
     * Shared by the setters other than setEnabled. It updates the in-memory value, then saves it
     * to disk, and does nothing at all while the spec is unloaded.
     */
    private static <T> void write(ModConfigSpec.ConfigValue<T> setting, T value) {
        if (loaded()) {
            setting.set(value);
            setting.save();
        }
    }
}
