// Stand-in for NeoForge's Dist (the loader is a host, not rebuilt here): the physical side.
package net.neoforged.api.distmarker;

public enum Dist {
	CLIENT, DEDICATED_SERVER
}
