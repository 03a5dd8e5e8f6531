package com.mojang.blaze3d.platform;

import java.util.List;

/** Stand-in for Minecraft's InputConstants: a key is a type and a code, named as in options.txt. */
public final class InputConstants {
	public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);
	private static final List<String> MOUSE_BUTTONS = List.of("left", "right", "middle");

	private InputConstants() {}

	/** key.keyboard.unknown, key.keyboard.LETTER_OR_DIGIT or key.mouse.left|right|middle. */
	public static Key getKey(String name) {
		if (name.equals(UNKNOWN.getName())) return UNKNOWN;
		// Only single letters and digits are known in this stub; Minecraft also names keys such as
		// key.keyboard.space.
		if (name.matches("key\\.keyboard\\.[a-z0-9]")) return new Key(Type.KEYSYM, Character.toUpperCase(name.charAt(13)));
		int button = MOUSE_BUTTONS.indexOf(name.replaceFirst("^key\\.mouse\\.", ""));
		if (name.startsWith("key.mouse.") && button >= 0) return new Key(Type.MOUSE, button);
		throw new IllegalArgumentException("unknown key: " + name);
	}

	public enum Type { KEYSYM, MOUSE }

	public record Key(Type type, int value) {
		public int getValue() { return value; }

		public String getName() {
			if (type == Type.MOUSE) return "key.mouse." + MOUSE_BUTTONS.get(value);
			return "key.keyboard." + (value < 0 ? "unknown" : String.valueOf((char) Character.toLowerCase(value)));
		}
	}
}
