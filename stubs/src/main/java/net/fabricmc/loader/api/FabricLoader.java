package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for Fabric's FabricLoader: where the game folder's configs are. */
public final class FabricLoader {
	private static FabricLoader instance;

	private final Path gameDir;

	public FabricLoader(Path gameDir) {
		this.gameDir = gameDir;
		instance = this;
	}

	public static FabricLoader getInstance() { return instance; }

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}
}
