package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's OptionsSubScreen: an option list built by addOptions() when opened; closing goes back to the last screen. */
public abstract class OptionsSubScreen extends Screen {
	protected final Screen lastScreen;
	protected final Options options;
	/** Public here so that the stand-in client can show and change the options. */
	public OptionsList list;

	public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
		super(title);
		this.lastScreen = lastScreen;
		this.options = options;
	}

	@Override
	protected void init() {
		list = new OptionsList();
		addOptions();
	}

	protected abstract void addOptions();

	@Override
	public void onClose() {
		minecraft.setScreen(lastScreen);
	}
}
