// Small working replacement for FTB Library's Icon (outside code, not served here): an icon named
// by its texture.
package dev.ftb.mods.ftblibrary.icon;

public record Icon<T>(String texture) {
	public static Icon<?> getIcon(String texture) {
		return new Icon<>(texture);
	}
}
