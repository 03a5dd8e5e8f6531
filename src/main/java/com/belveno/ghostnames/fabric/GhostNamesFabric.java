package com.belveno.ghostnames.fabric;

import com.belveno.ghostnames.core.GhostNamesConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/** Fabric client entry point; loads the config file and hands it to the shared core. */
public class GhostNamesFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Loading writes the default file on first launch; the result becomes the shared config
        // instance.
        GhostNamesConfig.set(FabricConfig.load(FabricLoader.getInstance().getConfigDir()));
    }
}
