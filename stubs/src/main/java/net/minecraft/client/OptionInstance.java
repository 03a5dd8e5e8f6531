package net.minecraft.client;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's OptionInstance: a value shown as its caption and formatted value; each change goes to its consumer. */
public final class OptionInstance<T> {
	private final String captionKey;
	private final CaptionBasedToString<T> toString;
	private final ValueSet<T> values;
	private final Consumer<T> onValueUpdate;
	private T value;

	public OptionInstance(String captionKey, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString, ValueSet<T> values,
			T initialValue, Consumer<T> onValueUpdate) {
		// The tooltip is dropped in this stub; Minecraft keeps it for the option's widget.
		this.captionKey = captionKey;
		this.toString = toString;
		this.values = values;
		this.value = initialValue;
		this.onValueUpdate = onValueUpdate;
	}

	public static OptionInstance<Boolean> createBoolean(String captionKey, TooltipSupplier<Boolean> tooltip, boolean initialValue,
			Consumer<Boolean> onValueUpdate) {
		return new OptionInstance<>(captionKey, tooltip, (caption, value) -> Component.translatable("options.generic_value", caption,
			Component.translatable(value ? "options.on" : "options.off")), Optional::of, initialValue, onValueUpdate);
	}

	public static <T> TooltipSupplier<T> cachedConstantTooltip(Component tooltip) {
		return value -> tooltip;
	}

	public String getCaptionKey() { return captionKey; }

	public T get() { return value; }

	/** What the option's button or slider shows. */
	public Component getMessage() {
		return toString.toString(Component.translatable(captionKey), value);
	}

	public void set(T newValue) {
		// An illegal value throws in this stub; Minecraft logs an error and falls back to the
		// initial value.
		T valid = values.validateValue(newValue).orElseThrow(() -> new IllegalArgumentException("illegal value " + newValue + " for " + captionKey));
		if (valid.equals(value)) return;
		value = valid;
		onValueUpdate.accept(valid);
	}

	public interface TooltipSupplier<T> {
		Component apply(T value);
	}

	public interface CaptionBasedToString<T> {
		Component toString(Component caption, T value);
	}

	public interface ValueSet<T> {
		Optional<T> validateValue(T value);
	}

	public record IntRange(int minInclusive, int maxInclusive) implements ValueSet<Integer> {
		@Override
		public Optional<Integer> validateValue(Integer value) {
			return value >= minInclusive && value <= maxInclusive ? Optional.of(value) : Optional.empty();
		}
	}
}
