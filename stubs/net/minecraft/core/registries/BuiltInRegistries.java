// Stand-in for Minecraft's BuiltInRegistries (the game is a host, not rebuilt here): a handful of
// vanilla entity types, living and not.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class BuiltInRegistries {
	public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

	static {
		// players join the game, they are never created from their type
		ENTITY_TYPE.register("minecraft:player", new EntityType<>((type, level) -> null, 0.6F, 1.8F));
		ENTITY_TYPE.register("minecraft:wolf", new EntityType<>(LivingEntity::new, 0.6F, 0.85F));
		ENTITY_TYPE.register("minecraft:cat", new EntityType<>(LivingEntity::new, 0.6F, 0.7F));
		ENTITY_TYPE.register("minecraft:item", new EntityType<>(Entity::new, 0.25F, 0.25F));
		ENTITY_TYPE.register("minecraft:pig", new EntityType<>(LivingEntity::new, 0.9F, 0.9F));
		ENTITY_TYPE.register("minecraft:creeper", new EntityType<>(LivingEntity::new, 0.6F, 1.7F));
		ENTITY_TYPE.register("minecraft:arrow", new EntityType<>(Entity::new, 0.5F, 0.5F));
	}
}
