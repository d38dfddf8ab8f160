// Stand-in for Minecraft's ChatFormatting (the game is a host, not rebuilt here).
package net.minecraft;

public enum ChatFormatting {
	/**
	 * Only two of the game's formatting codes are defined here.
	 */
	GRAY, GOLD
}
