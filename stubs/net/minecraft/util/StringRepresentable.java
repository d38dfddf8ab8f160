// Stand-in for Minecraft's StringRepresentable (the game is a host, not rebuilt here).
package net.minecraft.util;

public interface StringRepresentable {
	String getSerializedName();
}
