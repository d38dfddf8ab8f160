// Stand-in for Minecraft's SimpleParticleType (the game is a host, not rebuilt here).
package net.minecraft.core.particles;

public record SimpleParticleType(String id) {}
