/*
 * Client-only NeoForge entry point that wires the shared core code into the loader. The
 * constructor registers the client config spec under the core file name and installs a
 * NeoForgeConfig as the global config. It also adds the key-mapping listener to the mod bus and
 * supplies GhostNamesScreen as the in-game config screen. The nested ClientEvents forwards each
 * finished client tick and each logout to GhostNamesClient.
 */
package com.belveno.ghostnames.neoforge;

import com.belveno.ghostnames.core.GhostKeys;
import com.belveno.ghostnames.core.GhostNamesClient;
import com.belveno.ghostnames.core.GhostNamesConfig;
import com.belveno.ghostnames.core.GhostNamesScreen;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "ghostnames", dist = Dist.CLIENT)
public class GhostNamesNeoForge {

    public GhostNamesNeoForge(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, NeoForgeConfig.SPEC, GhostNamesConfig.FILE_NAME);
        // Installed right after the spec is registered, but its getters return defaults (or false
        // for enabled) until NeoForge actually loads the file.
        GhostNamesConfig.set(new NeoForgeConfig());
        modBus.addListener(GhostNamesNeoForge::onRegisterKeyMappings);
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (modContainer, parent) -> new GhostNamesScreen(parent));
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The categories are set up first, then exactly two mappings, toggle and settings, are
        // handed to the event.
        GhostKeys.registerCategories();
        event.register(GhostKeys.TOGGLE);
        event.register(GhostKeys.SETTINGS);
    }

    /**
     * The annotation subscribes this class's static methods automatically, so unlike the
     * key-mapping hook it needs no addListener call.
     */
    @EventBusSubscriber(modid = "ghostnames", value = Dist.CLIENT)
    public static final class ClientEvents {

        private ClientEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // Post fires once per client tick after the game has updated, so the core logic sees
            // that tick's state.
            GhostNamesClient.tick(Minecraft.getInstance());
        }

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Lets the core code drop its per-connection state when the player leaves a world or
            // server.
            GhostNamesClient.onDisconnect();
        }
    }
}
