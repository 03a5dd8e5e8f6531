/*
 * Constructs the Forge mod class with the dist set to a dedicated server and checks that it
 * registers no config, keeps the current GhostNamesConfig and offers no config screen.
 */
package com.belveno.ghostnames.forge;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belveno.ghostnames.core.GhostNamesConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class GhostNamesForgeTest {
    @Test
    void nothingIsSetUpOutsideThePhysicalClient() {
        // The dist is a static field, so it stays set to the server for anything run later in this
        // JVM.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        GhostNamesConfig before = GhostNamesConfig.get();
        new GhostNamesForge(context);
        assertTrue(ModConfig.REGISTERED.isEmpty());
        assertSame(before, GhostNamesConfig.get());
        assertTrue(context.getExtension(ConfigScreenHandler.ConfigScreenFactory.class).isEmpty());
    }
}
