/*
 * Mod entry point that wires the shared client logic into Forge, and only on the client side. The
 * constructor registers the client config file, installs ForgeConfig as the active
 * GhostNamesConfig, and registers key mappings and a config screen factory. It then subscribes
 * ClientEvents to the game event bus, which forwards client ticks and logouts to GhostNamesClient.
 * Registering the config before anything reads GhostNamesConfig lets the settings load from the
 * file.
 */
package com.belveno.ghostnames.forge;

import com.belveno.ghostnames.core.GhostKeys;
import com.belveno.ghostnames.core.GhostNamesClient;
import com.belveno.ghostnames.core.GhostNamesConfig;
import com.belveno.ghostnames.core.GhostNamesScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("ghostnames")
public class GhostNamesForge {

    public GhostNamesForge(FMLJavaModLoadingContext context) {
        // On a dedicated server the constructor returns before this point, so no config, keys or
        // listeners exist there.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }

        context.registerConfig(ModConfig.Type.CLIENT, ForgeConfig.SPEC, GhostNamesConfig.FILE_NAME);
        // Installs the Forge-backed implementation so that the core code reads and writes settings
        // through ForgeConfig.
        GhostNamesConfig.set(new ForgeConfig());

        // Key bindings are registered on the mod event bus.
        context.getModEventBus().addListener(
                (RegisterKeyMappingsEvent event) -> {
                    event.register(GhostKeys.TOGGLE);
                    event.register(GhostKeys.SETTINGS);
                });

        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (minecraft, parent) -> new GhostNamesScreen(parent)));

        // The class, not an instance, is registered, so only static methods marked @SubscribeEvent
        // receive events.
        MinecraftForge.EVENT_BUS.register(ClientEvents.class);
    }

    /** Holds the client-side event listeners. */
    public static final class ClientEvents {
        private ClientEvents() {
        }

        // Only the end phase of each client tick is forwarded.
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client tick events fire in both a START and an END phase; filtering keeps
            // GhostNamesClient.tick to one call per tick, after the game has updated.
            if (event.phase == TickEvent.Phase.END) {
                GhostNamesClient.tick(Minecraft.getInstance());
            }
        }

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Gives the core logic a chance to clear any per-connection state when the player
            // leaves a world or server.
            GhostNamesClient.onDisconnect();
        }
    }
}
