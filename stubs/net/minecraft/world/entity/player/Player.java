// Stand-in for Minecraft's Player (the game is a host, not rebuilt here): a player on the client
// side unless it is a ServerPlayer.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final UUID uuid;
	private boolean shiftKeyDown;

	public Player(Level level, UUID uuid) {
		super(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("minecraft:player")), level);
		this.uuid = uuid;
	}

	public UUID getUUID() {
		return uuid;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean shiftKeyDown) {
		this.shiftKeyDown = shiftKeyDown;
	}
}
