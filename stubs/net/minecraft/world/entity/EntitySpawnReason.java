// Stand-in for Minecraft's EntitySpawnReason (the game is a host, not rebuilt here).
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	TRIGGERED
}
