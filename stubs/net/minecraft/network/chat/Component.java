// Stand-in for Minecraft's Component (the game is a host, not rebuilt here): text, plain or looked
// up in the language files.
package net.minecraft.network.chat;

public interface Component {
	String getString();

	static MutableComponent translatable(String key) {
		return new MutableComponent(key, true);
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, false);
	}

	static MutableComponent empty() {
		return literal("");
	}
}
