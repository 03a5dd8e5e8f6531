package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's KeyMapping: a named binding that counts the clicks of its key and knows whether it is held. */
public class KeyMapping {
	/** Every mapping ever built, as vanilla keeps them: a key press reaches each one bound to it. */
	private static final List<KeyMapping> ALL = new ArrayList<>();

	private final String name;
	private InputConstants.Key key;
	private boolean isDown;
	private int clickCount;

	public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
		this.name = name;
		this.key = new InputConstants.Key(type, keyCode);
		ALL.add(this);
	}

	public String getName() { return name; }

	public InputConstants.Key getKey() { return key; }

	public void setKey(InputConstants.Key key) { this.key = key; }

	public boolean isDown() { return isDown; }

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}

	public static void click(InputConstants.Key key) {
		for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) mapping.clickCount++;
	}

	public static void set(InputConstants.Key key, boolean down) {
		for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) mapping.isDown = down;
	}

	/** A group of mappings in the Controls screen; an id can be registered once. */
	public record Category(Identifier id) {
		private static final Set<Identifier> REGISTERED = new HashSet<>();
		public static final Category GAMEPLAY = register(Identifier.fromNamespaceAndPath("minecraft", "gameplay"));

		public static Category register(Identifier id) {
			if (!REGISTERED.add(id)) throw new IllegalArgumentException("Category '" + id + "' is already registered.");
			return new Category(id);
		}
	}
}
