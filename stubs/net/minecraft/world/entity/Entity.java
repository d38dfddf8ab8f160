// Stand-in for Minecraft's Entity (the game is a host, not rebuilt here): an entity standing at
// the origin of its level.
package net.minecraft.world.entity;

import java.util.Random;

import net.minecraft.world.level.Level;

public class Entity {
	private final EntityType<?> type;
	private final Level level;
	private final Random random = new Random();

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public Level level() {
		return level;
	}

	public EntityType<?> getType() {
		return type;
	}

	public double getRandomX(double scale) {
		return (2.0 * random.nextDouble() - 1.0) * type.width * scale;
	}

	public double getRandomY() {
		return random.nextDouble() * type.height;
	}

	public double getRandomZ(double scale) {
		return getRandomX(scale);
	}

	public float getBbHeight() {
		return type.height;
	}
}
