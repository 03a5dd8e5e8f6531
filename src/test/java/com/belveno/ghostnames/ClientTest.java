/*
 * Runs the built mod jar, named by the ghostnames.jar system property, in a fresh JVM under the
 * loader a test names. It writes a script of commands to the client's standard input and compares
 * what the client prints with the expected lines. config reads the saved TOML back after a run
 * ends. A test that binds a key runs twice, so the second run reads the options.txt the first one
 * wrote.
 */
package com.belveno.ghostnames;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The built mod jar started by each loader's way through the stand-in client of stubs/, a JVM a run (Mixin allows
 * one transformer a JVM). The local player stands at 0 0 0 and looks along +X.
 */
class ClientTest {
    @TempDir
    Path gameDir;

    /** What the client printed for the commands, without the commands it echoes. */
    private String run(String loader, String commands) throws IOException, InterruptedException {
        Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "stubs/target/ghostnames-stubs-1.0.0.jar" + File.pathSeparator + "stubs/target/lib/*",
                "net.minecraft.client.main.Main", "--loader", loader, "--mod", System.getProperty("ghostnames.jar"),
                "--gameDir", gameDir.toString()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Closing the stream ends the client's read loop; left open, the client would wait for
        // more commands and the read below would never return.
        try (OutputStream in = client.getOutputStream()) {
            in.write(commands.getBytes(UTF_8));
        }
        // Reading all output before waitFor keeps the child from blocking on a full pipe, and the
        // output becomes the failure message on a nonzero exit.
        String out = new String(client.getInputStream().readAllBytes(), UTF_8);
        assertEquals(0, client.waitFor(), out);
        // Dropping the echoed "> " lines and giving each kept line its newline back makes the
        // result comparable with a text block.
        return out.lines().filter(line -> !line.startsWith("> ")).map(line -> line + "\n").collect(Collectors.joining());
    }

    private String config() throws IOException {
        return Files.readString(gameDir.resolve("config/ghostnames-client.toml"));
    }

    /** A right-click, then a render 7 ticks later, once the commands have set the world up. */
    private String afterRightClick(String setup) throws IOException, InterruptedException {
        // Seven ticks pass the default 6-tick fade-in, so a revealed name prints at alpha 1.00.
        return run("neoforge", setup + "press key.mouse.right\ntick 7\nrender\n");
    }

    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "forge", "fabric"})
    void aNameIsHiddenUntilRevealedThenFadesInHoldsAndFadesOut(String loader) throws Exception {
        // Traced: the click reveals Alex during the first of 3 ticks, so the reveal is 2 ticks
        // old, and 2.5 of the 6 fade-in ticks give 0.42. At 202 it is inside the 200-tick hold
        // that follows the fade-in. At 211.5 it is 5.5 ticks into the 10-tick fade-out, leaving
        // 0.45, and at 217 it has ended.
        assertEquals("""
                Alex: hidden
                Alex: shown alpha=0.42
                Alex: shown alpha=1.00
                Alex: shown alpha=0.45
                Alex: hidden
                """, run(loader, """
                player Alex 10 0 0
                render
                press key.mouse.right
                tick 3
                render 0.5
                tick 200
                render
                tick 9
                render 0.5
                tick 6
                render
                """));
    }

    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "forge", "fabric"})
    void theToggleKeyBoundInAnEarlierRunFlipsEnabledOnTheNextTickAndSavesIt(String loader) throws Exception {
        // This first run only saves the binding to options.txt, which the next run reads at start
        // from the same game folder.
        run(loader, "bind key.ghostnames.toggle key.keyboard.g\n");
        // The press counts on the next tick, so the first render still hides Alex; once the mod is
        // disabled, Alex draws at full alpha without a reveal.
        assertEquals("""
                Alex: hidden
                [action bar] Ghost Names disabled
                Alex: shown alpha=1.00
                """, run(loader, """
                player Alex 10 0 0
                press key.keyboard.g
                render
                tick
                render
                """));
        assertTrue(config().contains("\tenabled = false\n"), config());
    }

    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "forge", "fabric"})
    void theSettingsKeyAndTheModListOpenTheScreenWhoseChangesAreSavedAtOnce(String loader) throws Exception {
        // The zombie draws at 1.00 until affectOtherEntities is on, and then, never revealed, it
        // is hidden. The listing comes from the screen the settings key opened, seen again once
        // the mod-list screen over it closes, and it already shows both changes. The integer 25
        // reads as 2.5 s and is saved as revealSeconds = 2.5.
        assertEquals("""
                Zombie: shown alpha=1.00
                Ghost Names Settings
                  Hide Names: ON
                  Other Entities: ON
                  Reveal Time: 2.5 s
                  Reveal Range: 20 blocks
                  Aim Leniency: 0.30 blocks
                  Line of Sight: ON
                  Fade In: 6 ticks (0.3 s)
                  Fade Out: 10 ticks (0.5 s)
                no screen
                Zombie: hidden
                """, run(loader, """
                bind key.ghostnames.settings key.keyboard.o
                mob Zombie 5 0 0
                render
                press key.keyboard.o
                tick
                configure
                set option.ghostnames.affectOtherEntities true
                set option.ghostnames.revealSeconds 25
                close
                screen
                close
                screen
                render
                """));
        assertTrue(config().contains("\taffectOtherEntities = true\n") && config().contains("\trevealSeconds = 2.5\n"), config());
    }

    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "forge", "fabric"})
    void leavingAWorldClearsEveryReveal(String loader) throws Exception {
        // NeoForge and Forge clear on their logging-out event, Fabric on its first tick with no level
        assertEquals("Alex: shown alpha=1.00\nAlex: hidden\n", run(loader, """
                player Alex 10 0 0
                press key.mouse.right
                tick 7
                render
                leave
                %s
                join
                player Alex 10 0 0
                render
                """.formatted(loader.equals("fabric") ? "tick" : "")));
    }

    @Test
    void everyLoaderWritesTheSameDefaultConfigFile() throws Exception {
        run("fabric", "");
        String fabric = config();
        for (String loader : List.of("neoforge", "forge")) {
            Files.delete(gameDir.resolve("config/ghostnames-client.toml"));
            run(loader, "");
            assertEquals(fabric, config());
        }
    }

    @Test
    void theClosestTargetThatTheRayMeetsWithinRangeIsRevealed() throws Exception {
        // Lenient is met only through aimLeniency, Behind is farther along the ray, a spectator is never a target
        assertEquals("Ghost: hidden\nLenient: shown alpha=1.00\nBehind: hidden\n",
                afterRightClick("spectator Ghost 5 0 0\nplayer Lenient 10 0 0.55\nplayer Behind 15 0 0\n"));
        // its grown hitbox starts 20.4 blocks away, beyond revealRange
        assertEquals("Far: hidden\n", afterRightClick("player Far 21 0 0\n"));
        // two blocks beside the ray, met only through a leniency above one block
        assertEquals("Beside: shown alpha=1.00\n",
                afterRightClick("configure\nset option.ghostnames.aimLeniency 200\nclose\nplayer Beside 10 0 2.2\n"));
    }

    @Test
    void aBlockBetweenTheEyesBlocksTheRevealUnlessLineOfSightIsOff() throws Exception {
        // The look ray from the eyes at 0 1.62 0 toward 10 1.62 0.5 is at z 0.25 where it crosses
        // x 5, inside the block from 5 1 0 to 6 2 1, so the block stands in the way.
        String walled = "player Walled 10 0 0.5\nblock 5 1 0\nlook 10 1.62 0.5\n";
        assertEquals("Walled: hidden\n", afterRightClick(walled));
        assertEquals("Walled: shown alpha=1.00\n",
                afterRightClick("configure\nset option.ghostnames.requireLineOfSight false\nclose\n" + walled));
    }

    @Test
    void aHeldKeyAnOpenScreenOrTheModDisabledRevealsNothing() throws Exception {
        // Traced: the held key clicks once while the player looks away along +Z and reveals no
        // one, and turning onto Alex while the key stays held reveals nothing more. A press with
        // the config screen open reveals nothing, and so does one while the toggle has the mod
        // disabled. Only the last press, with the mod enabled again and no screen open, shows
        // Alex.
        assertEquals("""
                Alex: hidden
                Alex: hidden
                [action bar] Ghost Names disabled
                [action bar] Ghost Names enabled
                Alex: hidden
                Alex: shown alpha=1.00
                """, run("neoforge", """
                player Alex 10 0 0
                bind key.ghostnames.toggle key.keyboard.g
                hold key.mouse.right
                look 0 1.62 10
                tick
                look 10 1.62 0
                tick 7
                render
                release key.mouse.right
                tick
                configure
                press key.mouse.right
                tick 7
                render
                close
                press key.keyboard.g
                tick
                press key.mouse.right
                tick
                press key.keyboard.g
                tick 7
                render
                press key.mouse.right
                tick 7
                render
                """));
    }
}
