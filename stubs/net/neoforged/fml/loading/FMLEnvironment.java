// Stand-in for NeoForge's FMLEnvironment (the loader is a host, not rebuilt here).
package net.neoforged.fml.loading;

public class FMLEnvironment {
	/**
	 * False in a development environment; set by whoever plays the loader.
	 */
	public static boolean production = true;
}
