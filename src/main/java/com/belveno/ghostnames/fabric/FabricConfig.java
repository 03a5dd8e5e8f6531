/*
 * Loads a sectioned key = value config file into an in-memory map and serves typed, range-checked
 * settings from it. load() is the only way to get an instance: it writes the built-in template if
 * the file is missing, then parses whatever file exists. Getters read the shared values map and
 * fall back to the interface defaults when a key is absent, has the wrong type or is out of range.
 * Setters update that map and then rewrite only the matching line in the file, so comments and
 * layout survive.
 */
package com.belveno.ghostnames.fabric;

import com.belveno.ghostnames.core.GhostNamesConfig;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Reads and writes the client config file directly: a comment header, a
 * {@code [section]}, then {@code key = value} lines, optionally preceded by a
 * {@code #Range:} hint. A missing file is created from {@link #DEFAULT_FILE}.
 */
public final class FabricConfig implements GhostNamesConfig {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path file;
    /**
     * Keyed by qualified "section.key". Parsed values are Boolean, Double or String, while setters
     * may store Integer, Double or Boolean; getters accept any Number.
     */
    private Map<String, Object> values = new HashMap<>();

    private FabricConfig(Path file) {
        this.file = file;
    }

    public static FabricConfig load(Path configDir) {
        // FILE_NAME and the DEFAULT_* constants used by the getters come from GhostNamesConfig.
        FabricConfig config = new FabricConfig(configDir.resolve(FILE_NAME));
        try {
            if (Files.notExists(config.file)) {
                Files.createDirectories(config.file.getParent());
                Files.writeString(config.file, DEFAULT_FILE, StandardCharsets.UTF_8);
                LOGGER.info("[ghostnames] wrote default config to {}", config.file);
            }
        } catch (IOException e) {
            // A failed write is only logged; read() then finds no file and the empty map makes
            // every getter return its default.
            LOGGER.warn("[ghostnames] could not write {}, using defaults: {}", config.file, e.toString());
        }
        config.read();
        return config;
    }

    private void read() {
        try {
            if (Files.exists(file)) {
                // Replaces the whole map, so keys missing from the file revert to defaults.
                values = parse(Files.readAllLines(file, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            LOGGER.warn("[ghostnames] could not read {}, using defaults: {}", file, e.toString());
        }
    }

    /** Parses {@code key = value} lines under {@code [section]} tables into fully
     *  qualified {@code section.key} entries; comments and ranges are ignored. */
    private static Map<String, Object> parse(List<String> lines) {
        Map<String, Object> out = new HashMap<>();
        // Keys that appear before any [section] header are stored unqualified.
        String section = "";
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // A header sets the section for every following key until the next header.
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).trim();
                continue;
            }
            // Splits at the first '=', so a value may itself contain '='.
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (!key.isEmpty() && !value.isEmpty()) {
                // A repeated key overwrites the earlier one, so the last occurrence in the file
                // wins.
                out.put(section.isEmpty() ? key : section + "." + key, parseValue(value));
            }
        }
        return out;
    }

    private static Object parseValue(String value) {
        // Only exact lowercase true/false become Boolean; "True" fails the number parse and stays
        // a String, which bool() ignores.
        if (value.equals("true") || value.equals("false")) {
            return Boolean.valueOf(value);
        }
        try {
            // Integers also arrive as Double, e.g. "6" becomes 6.0; "NaN" parses too but fails
            // decimal()'s range test and yields the default.
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private boolean bool(String key, boolean def) {
        // Any non-Boolean value, such as the String "yes", yields the default.
        return values.get(key) instanceof Boolean b ? b : def;
    }

    private int integer(String key, int def, int min, int max) {
        // Falls back to the default when out of range.
        if (values.get(key) instanceof Number n) {
            // Fractions truncate before the range check: 6.9 becomes 6, while 250.0 for a 0 to 200
            // setting returns the default.
            long v = n.longValue();
            return v >= min && v <= max ? (int) v : def;
        }
        return def;
    }

    private double decimal(String key, double def, double min, double max) {
        if (values.get(key) instanceof Number n) {
            double v = n.doubleValue();
            // Range limits are inclusive, so revealRange 128.0 is accepted and 128.5 returns the
            // default.
            return v >= min && v <= max ? v : def;
        }
        return def;
    }

    @Override public boolean enabled() { return bool("general.enabled", DEFAULT_ENABLED); }
    @Override public void setEnabled(boolean enabled) {
        // Updates the in-memory value and persists it to the file right away.
        values.put("general.enabled", enabled);
        rewriteLine("general", "enabled", enabled);
    }
    @Override public boolean affectOtherEntities() { return bool("general.affectOtherEntities", DEFAULT_AFFECT_OTHER_ENTITIES); }
    @Override public double revealSeconds() { return decimal("reveal.revealSeconds", DEFAULT_REVEAL_SECONDS, 0.5, 300.0); }
    @Override public int fadeInTicks() { return integer("reveal.fadeInTicks", DEFAULT_FADE_IN_TICKS, 0, 200); }
    @Override public int fadeOutTicks() { return integer("reveal.fadeOutTicks", DEFAULT_FADE_OUT_TICKS, 0, 200); }
    @Override public double revealRange() { return decimal("reveal.revealRange", DEFAULT_REVEAL_RANGE, 1.0, 128.0); }
    @Override public double aimLeniency() { return decimal("reveal.aimLeniency", DEFAULT_AIM_LENIENCY, 0.0, 3.0); }
    @Override public boolean requireLineOfSight() { return bool("reveal.requireLineOfSight", DEFAULT_REQUIRE_LINE_OF_SIGHT); }

    @Override public void setAffectOtherEntities(boolean value) { put("general", "affectOtherEntities", value); }
    @Override public void setRevealSeconds(double value) { put("reveal", "revealSeconds", value); }
    @Override public void setFadeInTicks(int value) { put("reveal", "fadeInTicks", value); }
    @Override public void setFadeOutTicks(int value) { put("reveal", "fadeOutTicks", value); }
    @Override public void setRevealRange(double value) { put("reveal", "revealRange", value); }
    @Override public void setAimLeniency(double value) { put("reveal", "aimLeniency", value); }
    @Override public void setRequireLineOfSight(boolean value) { put("reveal", "requireLineOfSight", value); }

    /**
     * Setters apply no range check: setRevealRange(500) writes "revealRange = 500.0", but
     * revealRange() still returns the default because 500 is outside 1.0 to 128.0.
     */
    private void put(String section, String key, Object value) {
        values.put(section + "." + key, value);
        rewriteLine(section, key, value);
    }

    /**
     * Rewrites only the value of {@code key} inside {@code [section]}, preserving every
     * comment, the {@code #Range:} hints, and ordering.
     */
    private void rewriteLine(String wantedSection, String key, Object value) {
        try {
            // Recreates the template if the file vanished after load(), so there is a line to
            // replace.
            if (Files.notExists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, DEFAULT_FILE, StandardCharsets.UTF_8);
            }
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            String section = "";
            for (int i = 0; i < lines.size(); i++) {
                String trimmed = lines.get(i).trim();
                // Section tracking mirrors parse(), so section and key match the map key.
                if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                    section = trimmed.substring(1, trimmed.length() - 1).trim();
                } else if (section.equals(wantedSection) && trimmed.startsWith(key)
                        && trimmed.indexOf('=') > 0) {
                    // Keeps the leading whitespace before the key, the template's tab, so the
                    // rewritten line keeps its indentation.
                    String indent = lines.get(i).substring(0, lines.get(i).indexOf(key));
                    // The value is written through string concatenation: Double 10.0 gives "10.0",
                    // Integer 6 gives "6", and Boolean gives "true" or "false".
                    lines.set(i, indent + key + " = " + value);
                    // The whole file is written back after the first matching line, and the return
                    // stops the scan there.
                    Files.write(file, lines, StandardCharsets.UTF_8);
                    return;
                }
            }
            // The map already holds the new value, so it applies for this session but is lost on
            // the next load.
            LOGGER.warn("[ghostnames] no '{}' key found in {}, value not persisted", key, file);
        } catch (IOException e) {
            LOGGER.warn("[ghostnames] could not save {}: {}", file, e.toString());
        }
    }

    /**
     * Its keys are the lines rewriteLine() looks for, so a setting removed here cannot be saved
     * into a freshly created file. Text-block indentation stripping leaves comments and headers
     * flush left and keys tab-indented, which parse() trims away.
     */
    private static final String DEFAULT_FILE = """
            #Hiding of the floating name above players. The tab list is never affected.
            [general]
            	#Master switch. False restores completely vanilla name tags.
            	enabled = true
            	#Also hide the names of non-player entities (named mobs, pets, armor stands).
            	affectOtherEntities = false

            #Right-click a player to reveal their name.
            [reveal]
            	#How long the name stays fully visible after a right-click.
            	#Range: 0.5 ~ 300.0
            	revealSeconds = 10.0
            	#Fade-in length in ticks (20 ticks = 1 second). 0 makes it appear instantly.
            	#Range: 0 ~ 200
            	fadeInTicks = 6
            	#Fade-out length in ticks, applied after revealSeconds has elapsed.
            	#Range: 0 ~ 200
            	fadeOutTicks = 10
            	#How far the right-click can reach, in blocks. Vanilla reach is only ~3.
            	#Range: 1.0 ~ 128.0
            	revealRange = 20.0
            	#Extra blocks added around the target's hitbox so distant players are easier to point at.
            	#Range: 0.0 ~ 3.0
            	aimLeniency = 0.3
            	#Require an unobstructed view of the player before revealing the name.
            	requireLineOfSight = true
            """;
}
