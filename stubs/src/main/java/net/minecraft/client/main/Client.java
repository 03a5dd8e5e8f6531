/*
 * Drives a test game for the mod. start loads the mod the way the chosen loader would: it
 * constructs the annotated mod classes on NeoForge or Forge, or calls the entrypoints on Fabric.
 * It then loads the mod's en_us language file and the options, and joins a world. run passes every
 * input line that is not empty and does not start with # to command, and prints any
 * RuntimeException instead of stopping. tick posts each loader's tick events around
 * Minecraft.tick. render prints the name of every entity except the local player, as the mixins
 * leave it.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * The stand-in client's game, run in the game class loader: it starts the mod as the loader does, then reads
 * commands from standard input, one a line, and prints what a user would see. The README lists the commands.
 */
public final class Client {
	private final String loader;
	private final Path gameDir;
	private final EntityRenderer renderer = new EntityRenderer();
	/** Keys pressed by "press", released after the next tick. */
	private final List<InputConstants.Key> pressed = new ArrayList<>();
	/** NeoForge's game bus. */
	private final IEventBus gameBus = BusBuilder.builder().build();
	private ModContainer container;
	private FMLJavaModLoadingContext context;
	private ModMenuApi modMenu;
	private Minecraft minecraft;

	private Client(String loader, Path gameDir) {
		this.loader = loader;
		this.gameDir = gameDir;
	}

	public static void run(String loader, FileSystem jar, Map<String, List<String>> metadata, Path gameDir) throws Exception {
		Client client = new Client(loader, gameDir);
		client.start(jar, metadata);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			try {
				client.command(line.split("\\s+"));
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
	}

	private void start(FileSystem jar, Map<String, List<String>> metadata) throws Exception {
		String modId = metadata.get("modId").get(0);
		List<KeyMapping> registered = new ArrayList<>();
		if (loader.equals("neoforge")) {
			IEventBus modBus = BusBuilder.builder().build();
			container = new ModContainer();
			for (Class<?> type : annotated(jar, "Lnet/neoforged/fml/common/Mod;", "value", modId, "dist")) construct(type, modBus, container, Dist.CLIENT);
			for (Class<?> type : annotated(jar, "Lnet/neoforged/fml/common/EventBusSubscriber;", "modid", modId, "value")) gameBus.register(type);
			loadConfigs();
			modBus.post(new RegisterKeyMappingsEvent(registered));
		} else if (loader.equals("forge")) {
			FMLEnvironment.dist = net.minecraftforge.api.distmarker.Dist.CLIENT;
			context = new FMLJavaModLoadingContext();
			// Forge also finds and registers classes annotated with Mod.EventBusSubscriber. This
			// branch only constructs the @Mod classes, so such a subscriber receives no game-bus
			// events here.
			for (Class<?> type : annotated(jar, "Lnet/minecraftforge/fml/common/Mod;", "value", modId, null)) construct(type, context);
			loadConfigs();
			context.getModEventBus().post(new net.minecraftforge.client.event.RegisterKeyMappingsEvent(registered));
		} else {
			new FabricLoader(gameDir);
			for (String entrypoint : metadata.get("client")) ((ClientModInitializer) instantiate(entrypoint)).onInitializeClient();
			for (String entrypoint : metadata.get("modmenu")) modMenu = (ModMenuApi) instantiate(entrypoint);
		}
		try (InputStream language = Files.newInputStream(jar.getPath("assets", modId, "lang", "en_us.json"))) {
			Component.loadLanguage(language);
		}
		minecraft = new Minecraft(new Options(gameDir, registered));
		minecraft.options.load();
		join();
	}

	private void loadConfigs() {
		ModConfig.REGISTERED.forEach((file, spec) -> spec.load(gameDir.resolve("config").resolve(file)));
	}

	/**
	 * The jar's classes whose annotation names this mod id and, where it lists sides, the client. Found in the class
	 * files, as the loader does: a class of a mixin package must never be loaded.
	 */
	private static List<Class<?>> annotated(FileSystem jar, String descriptor, String idKey, String modId, String sidesKey) throws Exception {
		List<Class<?>> found = new ArrayList<>();
		try (Stream<Path> files = Files.walk(jar.getPath("/"))) {
			for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
				ClassNode node = new ClassNode();
				new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
				for (AnnotationNode annotation : Objects.requireNonNullElse(node.visibleAnnotations, List.<AnnotationNode>of())) {
					if (!annotation.desc.equals(descriptor)) continue;
					Map<String, Object> values = new HashMap<>();
					List<Object> pairs = Objects.requireNonNullElse(annotation.values, List.of());
					for (int i = 0; i < pairs.size(); i += 2) values.put((String) pairs.get(i), pairs.get(i + 1));
					List<?> sides = (List<?>) values.get(sidesKey);
					boolean client = sides == null || sides.stream().anyMatch(side -> ((String[]) side)[1].equals("CLIENT"));
					if (modId.equals(values.get(idKey)) && client)
						found.add(Class.forName(node.name.replace('/', '.'), true, Client.class.getClassLoader()));
				}
			}
		}
		return found;
	}

	/** Constructs the mod class, handing each constructor parameter the argument of its type. */
	private static void construct(Class<?> type, Object... available) throws Exception {
		Constructor<?> constructor = type.getConstructors()[0];
		Object[] args = new Object[constructor.getParameterCount()];
		for (int i = 0; i < args.length; i++) {
			Class<?> parameter = constructor.getParameterTypes()[i];
			args[i] = Arrays.stream(available).filter(parameter::isInstance).findFirst()
				.orElseThrow(() -> new IllegalStateException(type + " asks for a " + parameter));
		}
		constructor.newInstance(args);
	}

	private static Object instantiate(String className) throws Exception {
		return Class.forName(className, true, Client.class.getClassLoader()).getConstructor().newInstance();
	}

	private void command(String[] words) {
		switch (words[0]) {
			case "player", "spectator" -> level().entities.add(new Player(words[1], vec(words, 2), words[0].equals("spectator")));
			case "mob" -> level().entities.add(new Entity(words[1], vec(words, 2)));
			case "block" -> {
				Vec3 at = vec(words, 1);
				level().blocks.add(new AABB(at.x(), at.y(), at.z(), at.x() + 1, at.y() + 1, at.z() + 1));
			}
			case "look" -> Objects.requireNonNull(minecraft.player, "not in a world").lookAt(vec(words, 1));
			case "bind" -> {
				Arrays.stream(minecraft.options.keyMappings).filter(mapping -> mapping.getName().equals(words[1])).findFirst()
					.orElseThrow(() -> new IllegalArgumentException("no key mapping " + words[1])).setKey(InputConstants.getKey(words[2]));
				minecraft.options.save();
			}
			case "press", "hold" -> {
				InputConstants.Key key = InputConstants.getKey(words[1]);
				KeyMapping.set(key, true);
				KeyMapping.click(key);
				if (words[0].equals("press")) pressed.add(key);
			}
			case "release" -> KeyMapping.set(InputConstants.getKey(words[1]), false);
			case "tick" -> {
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
			}
			case "render" -> render(words.length > 1 ? Float.parseFloat(words[1]) : 0.0F);
			case "configure" -> minecraft.setScreen(configScreen());
			case "screen" -> showScreen();
			case "set" -> setOption(words[1], words[2]);
			case "close" -> screen().onClose();
			case "leave" -> leave();
			case "join" -> join();
			case "file" -> {
				try {
					System.out.print(Files.readString(gameDir.resolve("config/ghostnames-client.toml")));
				} catch (IOException e) {
					throw new IllegalStateException("cannot read the config file", e);
				}
			}
			default -> throw new IllegalArgumentException("unknown command " + words[0]);
		}
	}

	private void tick() {
		if (loader.equals("forge")) MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		minecraft.tick();
		if (loader.equals("neoforge")) gameBus.post(new ClientTickEvent.Post());
		if (loader.equals("forge")) MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		for (InputConstants.Key key : pressed) KeyMapping.set(key, false);
		pressed.clear();
	}

	/** A line for each entity but the local player: its drawn name, or "hidden". */
	private void render(float partialTick) {
		for (Entity entity : level().entities) {
			if (entity == minecraft.player) continue;
			EntityRenderState state = new EntityRenderState();
			renderer.extractRenderState(entity, state, partialTick);
			if (!renderer.render(state)) System.out.println(entity.getDisplayName().getString() + ": hidden");
		}
	}

	/** The config screen as the loader's mod list opens it, over the open screen. */
	private Screen configScreen() {
		Screen parent = minecraft.screen;
		Optional<Screen> screen = switch (loader) {
			case "neoforge" -> container.getCustomExtension(IConfigScreenFactory.class).map(factory -> factory.createScreen(container, parent));
			case "forge" -> context.getExtension(ConfigScreenHandler.ConfigScreenFactory.class)
				.map(factory -> factory.screenFunction().apply(minecraft, parent));
			default -> Optional.ofNullable(modMenu).map(api -> api.getModConfigScreenFactory().create(parent));
		};
		return screen.orElseThrow(() -> new IllegalStateException("the mod has no config screen"));
	}

	private void showScreen() {
		if (minecraft.screen == null) {
			System.out.println("no screen");
			return;
		}
		System.out.println(minecraft.screen.getTitle().getString());
		if (minecraft.screen instanceof OptionsSubScreen options)
			for (OptionInstance<?> option : options.list.options) System.out.println("  " + option.getMessage().getString());
	}

	@SuppressWarnings("unchecked")
	private void setOption(String key, String value) {
		if (!(screen() instanceof OptionsSubScreen options)) throw new IllegalStateException("the open screen has no options");
		OptionInstance<Object> option = (OptionInstance<Object>) options.list.options.stream().filter(o -> o.getCaptionKey().equals(key)).findFirst()
			.orElseThrow(() -> new IllegalArgumentException("no option " + key));
		if (option.get() instanceof Boolean && !value.matches("true|false")) throw new IllegalArgumentException("not true or false: " + value);
		option.set(option.get() instanceof Boolean ? Boolean.valueOf(value) : Integer.valueOf(value));
	}

	/**
	 * NeoForge and Forge post ClientPlayerNetworkEvent.LoggingIn when the player joins a world.
	 * This method posts no event on joining; only leave posts LoggingOut.
	 */
	private void join() {
		if (minecraft.level != null) leave();
		minecraft.level = new ClientLevel();
		minecraft.player = new Player("Player", new Vec3(0, 0, 0), false);
		minecraft.level.entities.add(minecraft.player);
	}

	private void leave() {
		level();
		if (loader.equals("neoforge")) gameBus.post(new ClientPlayerNetworkEvent.LoggingOut());
		if (loader.equals("forge")) MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut());
		minecraft.level = null;
		minecraft.player = null;
	}

	private ClientLevel level() {
		return Objects.requireNonNull(minecraft.level, "not in a world");
	}

	private Screen screen() {
		return Objects.requireNonNull(minecraft.screen, "no screen is open");
	}

	private static Vec3 vec(String[] words, int from) {
		return new Vec3(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
	}
}
