package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.mixin.MixinEnvironment;

/**
 * Stand-in for the Minecraft client's launcher, doing the mod loader's early part too: it reads the mod's metadata,
 * applies the mixin configs that it lists with the real Mixin, and starts the game (Client) in a class loader
 * that passes every class it defines through them.
 * Usage: Main --loader neoforge|forge|fabric --mod MOD_JAR [--gameDir FOLDER]
 */
public final class Main {
	private Main() {}

	public static void main(String[] args) throws Exception {
		Map<String, String> options = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
		String loader = options.get("--loader");
		if (!List.of("neoforge", "forge", "fabric").contains(loader) || !options.containsKey("--mod")) {
			System.err.println("usage: Main --loader neoforge|forge|fabric --mod MOD_JAR [--gameDir FOLDER]");
			System.exit(2);
		}
		Path mod = Path.of(options.get("--mod"));
		FileSystem jar = FileSystems.newFileSystem(mod);
		Map<String, List<String>> metadata = metadata(loader, jar);
		GameClassLoader game = new GameClassLoader(mod.toUri().toURL());
		ClientMixinService.start(game, metadata.get("mixins"));
		Class.forName("net.minecraft.client.main.Client", true, game).getMethod("run", String.class, FileSystem.class, Map.class, Path.class)
			.invoke(null, loader, jar, metadata, Path.of(options.getOrDefault("--gameDir", "run")));
	}

	/** The mod id, its mixin configs and, on Fabric, its entrypoints "client" and "modmenu", where the loader reads them. */
	private static Map<String, List<String>> metadata(String loader, FileSystem jar) throws IOException {
		Map<String, List<String>> metadata = new HashMap<>();
		if (loader.equals("fabric")) {
			JsonObject json = JsonParser.parseString(Files.readString(jar.getPath("fabric.mod.json"))).getAsJsonObject();
			JsonObject entrypoints = json.getAsJsonObject("entrypoints");
			metadata.put("modId", List.of(json.get("id").getAsString()));
			metadata.put("mixins", json.getAsJsonArray("mixins").asList().stream().map(JsonElement::getAsString).toList());
			for (String kind : List.of("client", "modmenu"))
				metadata.put(kind, entrypoints.has(kind) ? entrypoints.getAsJsonArray(kind).asList().stream().map(JsonElement::getAsString).toList() : List.of());
			return metadata;
		}
		Config toml = TomlFormat.instance().createParser().parse(Files.readString(jar.getPath("META-INF", loader.equals("forge") ? "mods.toml" : "neoforge.mods.toml")));
		metadata.put("modId", List.of(toml.<List<Config>>get("mods").get(0).<String>get("modId")));
		List<String> mixins = new ArrayList<>();
		if (loader.equals("neoforge")) {
			for (Config mixin : toml.<List<Config>>getOrElse("mixins", List.of())) mixins.add(mixin.get("config"));
		} else {
			try (InputStream in = Files.newInputStream(jar.getPath("META-INF", "MANIFEST.MF"))) {
				String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
				if (configs != null) mixins.addAll(List.of(configs.split("\\s*,\\s*")));
			}
		}
		metadata.put("mixins", mixins);
		return metadata;
	}

	/** Child-first for the game, the loaders and the mod, so that every class of theirs goes through the mixins; the rest comes from the parent. */
	static final class GameClassLoader extends URLClassLoader {
		GameClassLoader(URL mod) {
			super(new URL[] {mod, Main.class.getProtectionDomain().getCodeSource().getLocation()}, Main.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> type = findLoadedClass(name);
				boolean launcher = name.startsWith(Main.class.getName()) || name.startsWith(ClientMixinService.class.getName());
				if (type == null && !launcher) type = transformAndDefine(name);
				if (type == null) type = getParent().loadClass(name);
				if (resolve) resolveClass(type);
				return type;
			}
		}

		private Class<?> transformAndDefine(String name) throws ClassNotFoundException {
			MixinEnvironment environment = MixinEnvironment.getCurrentEnvironment();
			URL file = findResource(name.replace('.', '/') + ".class");
			byte[] bytes;
			try (InputStream in = file == null ? null : file.openStream()) {
				bytes = in == null ? ClientMixinService.transformer.generateClass(environment, name)
					: ClientMixinService.transformer.transformClass(environment, name, in.readAllBytes());
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
			return bytes == null ? null : defineClass(name, bytes, 0, bytes.length);
		}
	}
}
