package net.minecraft.client.gui;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Font: instead of drawing text, prints it with the alpha of its ARGB colour. */
public class Font {
	public void drawInBatch(Component text, int color) {
		System.out.println(String.format(Locale.ROOT, "%s: shown alpha=%.2f", text.getString(), (color >>> 24) / 255.0));
	}
}
