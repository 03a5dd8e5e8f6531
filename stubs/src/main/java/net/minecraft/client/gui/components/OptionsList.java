package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.OptionInstance;

/** Stand-in for Minecraft's OptionsList: the options of a screen, in order. */
public class OptionsList {
	public final List<OptionInstance<?>> options = new ArrayList<>();

	public void addSmall(OptionInstance<?>... added) {
		options.addAll(List.of(added));
	}
}
