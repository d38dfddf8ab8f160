// Small working replacement for FTB Library's Platform (outside code, not served here).
package dev.ftb.mods.ftblibrary.platform;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.FakePlayer;

public class Platform {
	private static final Platform INSTANCE = new Platform();
	private final Misc misc = new Misc();

	public static Platform get() {
		return INSTANCE;
	}

	public Misc misc() {
		return misc;
	}

	public static class Misc {
		public boolean isFakePlayer(Player player) {
			return player instanceof FakePlayer;
		}
	}
}
