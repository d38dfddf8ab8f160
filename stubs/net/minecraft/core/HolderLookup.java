// Stand-in for Minecraft's HolderLookup (the game is a host, not rebuilt here).
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {
	}
}
