package com.belveno.ghostnames;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Client-only mod that hides the name tags floating above players until they are revealed with a
 * right-click. Registers the client config and the toggle key.
 */
@Mod(value = GhostNames.MODID, dist = Dist.CLIENT)
public class GhostNames {
    public static final String MODID = "ghostnames";

    /**
     * UNKNOWN leaves the key unbound, so toggling needs a binding set in Controls.
     */
    public static final KeyMapping TOGGLE = new KeyMapping("key.ghostnames.toggle", InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(), "key.categories.ghostnames");

    public GhostNames(IEventBus modBus, ModContainer container) {
        // Values are read through NameTagConfig.SPEC and are only usable once this file has
        // loaded.
        container.registerConfig(ModConfig.Type.CLIENT, NameTagConfig.SPEC, "ghostnames-client.toml");
        modBus.addListener(GhostNames::onRegisterKeyMappings);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE);
    }
}
