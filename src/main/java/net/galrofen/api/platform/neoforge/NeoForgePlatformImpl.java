/*
 * Answers the mod's platform queries from NeoForge's loader. Loaded mods and mod files come from
 * ModList, the config folder from FMLPaths, and development mode is the inverse of
 * FMLEnvironment's production flag.
 */
package net.galrofen.api.platform.neoforge;

import java.nio.file.Path;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.galrofen.api.platform.Platform;

/**
 * Binds the platform abstraction to NeoForge's loader.
 */
public class NeoForgePlatformImpl implements Platform {
	@Override
	public boolean isModLoaded(String modId) {
		return ModList.get().isLoaded(modId);
	}

	@Override
	public String loader() {
		return "NeoForge";
	}

	@Override
	public Path getConfigDir() {
		return FMLPaths.CONFIGDIR.get();
	}

	@Override
	public boolean isDevelopment() {
		return !FMLEnvironment.production;
	}

	@Override
	public Path getRootPathInJar(String modId, String path) {
		// The path is looked up inside the named mod's own file, so it is relative to that mod's
		// jar root and not to the game folder.
		return ModList.get().getModFileById(modId).getFile().findResource(path);
	}
}
