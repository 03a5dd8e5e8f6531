package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** Stand-in for Minecraft's Component: literal text, or a translation key with arguments read through the en_us language. */
public final class Component {
	/** The game's own words that the stand-ins use, then each mod's assets/MODID/lang/en_us.json. */
	private static final Map<String, String> LANGUAGE = new HashMap<>(Map.of("options.generic_value", "%s: %s", "options.on", "ON", "options.off", "OFF"));

	private final String text;
	private final Object[] args;

	private Component(String text, Object[] args) {
		this.text = text;
		this.args = args;
	}

	public static Component literal(String text) {
		return new Component(text, null);
	}

	public static Component translatable(String key, Object... args) {
		return new Component(key, args);
	}

	public static void loadLanguage(InputStream json) {
		LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(json, StandardCharsets.UTF_8),
			new TypeToken<Map<String, String>>() {}.getType()));
	}

	/** The text as shown: a missing translation shows its key, as in vanilla. */
	public String getString() {
		if (args == null) return text;
		Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
		return String.format(Locale.ROOT, LANGUAGE.getOrDefault(text, text), shown);
	}
}
