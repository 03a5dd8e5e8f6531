/*
 * Declares the client config values in two sections, general and reveal, and builds the spec that
 * GhostNames registers; RevealTracker and ClientEvents read these values at runtime, and
 * ClientEvents writes enabled back when the toggle key is pressed.
 */
package com.belveno.ghostnames;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side configuration for GhostNames.
 */
public final class NameTagConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.DoubleValue REVEAL_SECONDS;
    public static final ModConfigSpec.IntValue FADE_IN_TICKS;
    public static final ModConfigSpec.IntValue FADE_OUT_TICKS;
    public static final ModConfigSpec.DoubleValue REVEAL_RANGE;
    public static final ModConfigSpec.DoubleValue AIM_LENIENCY;
    public static final ModConfigSpec.BooleanValue REQUIRE_LINE_OF_SIGHT;
    public static final ModConfigSpec.BooleanValue AFFECT_OTHER_ENTITIES;

    /**
     * Declared before the static block so it is initialised when the block runs, since static
     * initialisers run in textual order.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    static {
        BUILDER.comment("Hiding of the floating name above players. The tab list is never affected.")
                .push("general");

        ENABLED = BUILDER.comment("Master switch. False restores completely vanilla name tags.")
                .define("enabled", true);

        AFFECT_OTHER_ENTITIES = BUILDER
                .comment("Also hide the names of non-player entities (named mobs, pets, armor stands).")
                .define("affectOtherEntities", false);

        // Closing general here puts the following keys in the reveal section instead of nesting
        // them under general.
        BUILDER.pop();

        BUILDER.comment("Right-click a player to reveal their name.")
                .push("reveal");

        // RevealTracker multiplies this by 20 to get the hold time in ticks, so the default of 10
        // seconds is 200 ticks.
        REVEAL_SECONDS = BUILDER.comment("How long the name stays fully visible after a right-click.")
                .defineInRange("revealSeconds", 10.0, 0.5, 300.0);

        FADE_IN_TICKS = BUILDER.comment("Fade-in length in ticks (20 ticks = 1 second). 0 makes it appear instantly.")
                .defineInRange("fadeInTicks", 6, 0, 200);

        FADE_OUT_TICKS = BUILDER.comment("Fade-out length in ticks, applied after revealSeconds has elapsed.")
                .defineInRange("fadeOutTicks", 10, 0, 200);

        REVEAL_RANGE = BUILDER.comment("How far the right-click can reach, in blocks. Vanilla reach is only ~3.")
                .defineInRange("revealRange", 20.0, 1.0, 128.0);

        AIM_LENIENCY = BUILDER.comment("Extra blocks added around the target's hitbox so distant players are easier to point at.")
                .defineInRange("aimLeniency", 0.3, 0.0, 3.0);

        REQUIRE_LINE_OF_SIGHT = BUILDER.comment("Require an unobstructed view of the player before revealing the name.")
                .define("requireLineOfSight", true);

        BUILDER.pop();

        // Built last, after every define, so the spec contains all the values declared above.
        SPEC = BUILDER.build();
    }

    private NameTagConfig() {
    }

    public static boolean enabled() {
        // isLoaded is checked first so ENABLED is read only once the config is loaded; until then
        // this reports false and RevealTracker.alpha returns 1, leaving names as vanilla.
        return SPEC.isLoaded() && ENABLED.get();
    }
}
