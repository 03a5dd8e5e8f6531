/*
 * Loads FabricConfig from a temporary folder and reads or edits its ghostnames-client.toml to
 * check the defaults it writes, how it parses and falls back, and that a setter saves at once.
 */
package com.belveno.ghostnames.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricConfigTest {
    @TempDir
    Path dir;

    private String file() throws IOException {
        return Files.readString(dir.resolve("ghostnames-client.toml"));
    }

    @Test
    void aMissingFileIsWrittenWithDefaultsAndReadBackAsThem() throws IOException {
        FabricConfig.load(dir);
        String written = file();
        FabricConfig config = FabricConfig.load(dir);
        // Loading over an existing file leaves it exactly as it was.
        assertEquals(written, file());
        assertEquals(10.0, config.revealSeconds());
        assertEquals(10, config.fadeOutTicks());
        assertEquals(0.3, config.aimLeniency());
    }

    @Test
    void valuesAreReadAndOutOfRangeOrMalformedOnesFallBackToTheDefault() throws IOException {
        FabricConfig.load(dir);
        Files.writeString(dir.resolve("ghostnames-client.toml"), file()
                .replace("enabled = true", "enabled = false")
                .replace("revealSeconds = 10.0", "revealSeconds = 2.5")
                .replace("fadeInTicks = 6", "fadeInTicks = 201")
                .replace("revealRange = 20.0", "revealRange = far")
                .replace("aimLeniency = 0.3", "aimLeniency = 0.5 # wider"));
        // 201 is out of range, "far" is no number and a trailing comment makes 0.5 unreadable, so
        // those three come back as their defaults while enabled and revealSeconds are taken as
        // written.
        FabricConfig config = FabricConfig.load(dir);
        assertFalse(config.enabled());
        assertEquals(2.5, config.revealSeconds());
        assertEquals(6, config.fadeInTicks());
        assertEquals(20.0, config.revealRange());
        assertEquals(0.3, config.aimLeniency());
    }

    @Test
    void aSetterRewritesOnlyItsOwnLine() throws IOException {
        FabricConfig config = FabricConfig.load(dir);
        String before = file();
        config.setFadeOutTicks(20);
        // The change reaches the file without another call, and every other line stays as written.
        assertEquals(before.replace("fadeOutTicks = 10", "fadeOutTicks = 20"), file());
        assertEquals(20, FabricConfig.load(dir).fadeOutTicks());
    }
}
