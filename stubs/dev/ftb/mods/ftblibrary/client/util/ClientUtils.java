// Small working replacement for FTB Library's ClientUtils (outside code, not served here).
package dev.ftb.mods.ftblibrary.client.util;

import net.minecraft.world.level.Level;

public class ClientUtils {
	private static final Level CLIENT_LEVEL = new Level();

	public static Level getClientLevel() {
		return CLIENT_LEVEL;
	}
}
