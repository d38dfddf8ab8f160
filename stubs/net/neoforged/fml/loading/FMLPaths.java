// Stand-in for NeoForge's FMLPaths (the loader is a host, not rebuilt here): folders of the game.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	CONFIGDIR("config");

	private static Path gameDir = Path.of("");
	private final String relative;

	FMLPaths(String relative) {
		this.relative = relative;
	}

	/**
	 * Set by whoever plays the loader, before any mod is loaded.
	 */
	public static void setGameDir(Path dir) {
		gameDir = dir;
	}

	public Path get() {
		return gameDir.resolve(relative).toAbsolutePath();
	}
}
