// Stand-in for NeoForge's PlayerInteractEvent (the loader is a host, not rebuilt here), on the real
// bus's Event.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerInteractEvent extends Event {
	private final Player player;

	protected PlayerInteractEvent(Player player) {
		this.player = player;
	}

	public Player getEntity() {
		return player;
	}

	/**
	 * Posted when a player right-clicks an entity.
	 */
	public static class EntityInteractSpecific extends PlayerInteractEvent {
		private final Entity target;

		/**
		 * The game can post this for each hand, with the hand and hit position; neither is carried
		 * here.
		 */
		public EntityInteractSpecific(Player player, Entity target) {
			super(player);
			this.target = target;
		}

		public Entity getTarget() {
			return target;
		}
	}
}
