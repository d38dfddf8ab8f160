// Stand-in for Minecraft's ParticleTypes (the game is a host, not rebuilt here).
package net.minecraft.core.particles;

public class ParticleTypes {
	public static final SimpleParticleType HEART = new SimpleParticleType("minecraft:heart");
}
