/*
 * Hands ModMenu a factory that opens GhostNamesScreen as this mod's settings screen.
 */
package com.belveno.ghostnames.fabric;

import com.belveno.ghostnames.core.GhostNamesScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Supplies the mod's config screen to ModMenu. */
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The constructor reference receives the parent screen that ModMenu passes.
        return GhostNamesScreen::new;
    }
}
