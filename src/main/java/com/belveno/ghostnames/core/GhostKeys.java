package com.belveno.ghostnames.core;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/** Keybinds, read on the client tick. */
public final class GhostKeys {
	/**
	 * Must stay above TOGGLE and SETTINGS: static fields initialize in textual order, so declaring
	 * it lower would hand those mappings a null category.
	 */
	private static final KeyMapping.Category CATEGORY = registerCategory();

	// unknown keys rather than default chords so nothing ships pre-bound; user picks their own
	public static final KeyMapping TOGGLE = new KeyMapping(
		"key.ghostnames.toggle", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(), CATEGORY);

	public static final KeyMapping SETTINGS = new KeyMapping(
		"key.ghostnames.settings", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(), CATEGORY);

	// runs during class init, before the key mappings above are built
	private static KeyMapping.Category registerCategory() {
		Identifier id = Identifier.fromNamespaceAndPath(GhostNamesClient.MODID, "main");
		try {
			// Registering an id that already exists throws IllegalArgumentException, which the
			// catch below absorbs.
			return KeyMapping.Category.register(id);
		} catch (IllegalArgumentException alreadyRegistered) {
			// already registered: use a category handle for the same id
			return new KeyMapping.Category(id);
		}
	}

	private GhostKeys() {}

	/** Forces class initialization, which registers the category and the key mappings. */
	public static void registerCategories() {}
}
