// Stand-in for Minecraft's Level (the game is a host, not rebuilt here): keeps the particles added
// to it instead of drawing them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;

public class Level {
	public final List<AddedParticle> particles = new ArrayList<>();

	public void addParticle(SimpleParticleType type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		// Kept on any level, with speeds dropped; a game server level shows nothing.
		particles.add(new AddedParticle(type, x, y, z));
	}

	public record AddedParticle(SimpleParticleType type, double x, double y, double z) {}
}
