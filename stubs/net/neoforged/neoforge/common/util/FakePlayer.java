// Stand-in for NeoForge's FakePlayer (the loader is a host, not rebuilt here): a server player that
// a machine or another mod acts through.
package net.neoforged.neoforge.common.util;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class FakePlayer extends ServerPlayer {
	public FakePlayer(Level level, UUID uuid) {
		super(level, uuid);
	}
}
