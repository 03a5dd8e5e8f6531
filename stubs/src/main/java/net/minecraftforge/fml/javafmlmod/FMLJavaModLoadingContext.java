package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;

/** Stand-in for Forge's FMLJavaModLoadingContext: the mod's event bus and what the mod registers while it is constructed. */
public class FMLJavaModLoadingContext {
	private final EventBus modEventBus = new EventBus();
	private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

	public EventBus getModEventBus() { return modEventBus; }

	/** Configs are loaded the NeoForge stand-in's way: both are kept in its list. */
	public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
		net.neoforged.fml.config.ModConfig.REGISTERED.put(fileName, spec);
	}

	public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
		extensions.put(point, extension);
	}

	public <T> Optional<T> getExtension(Class<T> point) {
		return Optional.ofNullable(extensions.get(point)).map(supplier -> point.cast(supplier.get()));
	}
}
