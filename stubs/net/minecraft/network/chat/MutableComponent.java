// Stand-in for Minecraft's MutableComponent (the game is a host, not rebuilt here). Translatable
// text comes from assets/<namespace>/lang/en_us.json of the game and of each loaded mod, else it
// is the key, as in the game.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.neoforged.fml.ModList;

public class MutableComponent implements Component {
	private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();
	private final String text;
	private final boolean translate;
	private final List<Component> siblings = new ArrayList<>();
	public ChatFormatting style;

	MutableComponent(String text, boolean translate) {
		this.text = text;
		this.translate = translate;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	/**
	 * Replaces any earlier format, whereas Minecraft merges the format into the existing style.
	 */
	public MutableComponent withStyle(ChatFormatting style) {
		this.style = style;
		return this;
	}

	@Override
	public String getString() {
		StringBuilder res = new StringBuilder(translate ? translate(text) : text);
		for (Component sibling : siblings) {
			res.append(sibling.getString());
		}
		return res.toString();
	}

	private static String translate(String key) {
		List<String> namespaces = new ArrayList<>(List.of("minecraft"));
		ModList.get().getMods().forEach(mod -> namespaces.add(mod.getModId()));
		// The first match wins, with minecraft searched first, while in the game a mod's language
		// file can override a vanilla key.
		for (String namespace : namespaces) {
			String text = LANGUAGES.computeIfAbsent(namespace, MutableComponent::readLanguage).get(key);
			if (text != null) {
				return text;
			}
		}
		return key;
	}

	private static Map<String, String> readLanguage(String namespace) {
		try (InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
			if (in == null) {
				return Map.of();
			}
			return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
