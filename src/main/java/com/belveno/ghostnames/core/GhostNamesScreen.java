/*
 * Builds an options screen from vanilla option widgets bound to the currently installed
 * GhostNamesConfig. Each factory takes the config's current value as the widget's starting value
 * and passes a callback that writes changes straight back through a setter, so this class has no
 * separate save step. Fractional settings map onto integer sliders by a fixed scale and are
 * divided back on write.
 */
package com.belveno.ghostnames.core;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;

/**
 * Options screen for {@link GhostNamesConfig}, built from vanilla {@link OptionInstance} widgets so
 * they render like stock options.
 */
public final class GhostNamesScreen extends OptionsSubScreen {
	/**
	 * OptionsSubScreen keeps the parent as the screen to go back to.
	 */
	public GhostNamesScreen(Screen parent) {
		super(parent, Minecraft.getInstance().options, Component.translatable("screen.ghostnames.title"));
	}

	@Override
	protected void addOptions() {
		// addSmall lays the options out two per row, so this order pairs them: enabled with
		// affectOtherEntities, reveal time with range, and so on.
		this.list.addSmall(
			enabled(), affectOtherEntities(),
			revealSeconds(), revealRange(),
			aimLeniency(), requireLineOfSight(),
			fadeInTicks(), fadeOutTicks());
	}

	/**
	 * Looked up on every call rather than cached, so both the starting values and the write
	 * callbacks target whatever config is installed at that moment.
	 */
	private static GhostNamesConfig config() {
		return GhostNamesConfig.get();
	}

	private static OptionInstance<Boolean> enabled() {
		return OptionInstance.createBoolean("option.ghostnames.enabled",
			OptionInstance.cachedConstantTooltip(Component.translatable("option.ghostnames.enabled.tooltip")),
			config().enabled(),
			value -> config().setEnabled(value));
	}

	private static OptionInstance<Boolean> affectOtherEntities() {
		return OptionInstance.createBoolean("option.ghostnames.affectOtherEntities",
			OptionInstance.cachedConstantTooltip(Component.translatable("option.ghostnames.affectOtherEntities.tooltip")),
			config().affectOtherEntities(),
			value -> config().setAffectOtherEntities(value));
	}

	/**
	 * The slider works in tenths of a second: 5 to 600 spans 0.5 to 60.0 seconds, the default 10.0
	 * starts at 100, and moving to 125 writes 12.5.
	 */
	private static OptionInstance<Integer> revealSeconds() {
		return new OptionInstance<>("option.ghostnames.revealSeconds",
			OptionInstance.cachedConstantTooltip(Component.translatable("option.ghostnames.revealSeconds.tooltip")),
			(caption, value) -> Component.translatable("option.ghostnames.seconds",
				caption, String.format(Locale.ROOT, "%.1f", value / 10.0)),
			new OptionInstance.IntRange(5, 600),
			(int) Math.round(config().revealSeconds() * 10.0),
			value -> config().setRevealSeconds(value / 10.0));
	}

	/**
	 * Whole blocks from 1 to 128; a fractional stored range is rounded for the slider, so 20.4
	 * starts it at 20.
	 */
	private static OptionInstance<Integer> revealRange() {
		return new OptionInstance<>("option.ghostnames.revealRange",
			OptionInstance.cachedConstantTooltip(Component.translatable("option.ghostnames.revealRange.tooltip")),
			(caption, value) -> Component.translatable("option.ghostnames.blocks", caption, value),
			new OptionInstance.IntRange(1, 128),
			(int) Math.round(config().revealRange()),
			value -> config().setRevealRange(value));
	}

	/**
	 * Hundredths of a block: 0 to 300 covers 0.00 to 3.00, so the default 0.3 starts at 30 and 45
	 * writes 0.45.
	 */
	private static OptionInstance<Integer> aimLeniency() {
		return new OptionInstance<>("option.ghostnames.aimLeniency",
			OptionInstance.cachedConstantTooltip(Component.translatable("option.ghostnames.aimLeniency.tooltip")),
			(caption, value) -> Component.translatable("option.ghostnames.blocks", caption,
				String.format(Locale.ROOT, "%.2f", value / 100.0)),
			new OptionInstance.IntRange(0, 300),
			(int) Math.round(config().aimLeniency() * 100.0),
			value -> config().setAimLeniency(value / 100.0));
	}

	private static OptionInstance<Boolean> requireLineOfSight() {
		return OptionInstance.createBoolean("option.ghostnames.requireLineOfSight",
			OptionInstance.cachedConstantTooltip(Component.translatable("option.ghostnames.requireLineOfSight.tooltip")),
			config().requireLineOfSight(),
			value -> config().setRequireLineOfSight(value));
	}

	private static OptionInstance<Integer> fadeInTicks() {
		return new OptionInstance<>("option.ghostnames.fadeInTicks",
			OptionInstance.cachedConstantTooltip(Component.translatable("option.ghostnames.fadeInTicks.tooltip")),
			(caption, value) -> ticks(caption, value),
			new OptionInstance.IntRange(0, 200),
			config().fadeInTicks(),
			value -> config().setFadeInTicks(value));
	}

	private static OptionInstance<Integer> fadeOutTicks() {
		return new OptionInstance<>("option.ghostnames.fadeOutTicks",
			OptionInstance.cachedConstantTooltip(Component.translatable("option.ghostnames.fadeOutTicks.tooltip")),
			(caption, value) -> ticks(caption, value),
			new OptionInstance.IntRange(0, 200),
			config().fadeOutTicks(),
			value -> config().setFadeOutTicks(value));
	}

	/**
	 * Labels a tick count with its seconds at 20 ticks per second, so 30 shows as 1.5; zero, the
	 * slider minimum, gets the instant label instead.
	 */
	private static Component ticks(Component caption, Integer value) {
		if (value <= 0) return Component.translatable("option.ghostnames.instant", caption);
		return Component.translatable("option.ghostnames.ticks", caption, value,
			String.format(Locale.ROOT, "%.1f", value / 20.0));
	}
}
