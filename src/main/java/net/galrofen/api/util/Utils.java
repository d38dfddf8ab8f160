/*
 * Static helpers used when building and storing quest data: wrapping a value under "en_us",
 * splitting text into lines, pairing text with an amount, prefixing common tags, reading and
 * writing JSON files, and parsing identifiers. The en and list helpers produce the shapes that
 * ToJson later collapses and joins.
 */
package net.galrofen.api.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.apache.commons.io.FileUtils;

public interface Utils {
	// "en_us" key
	static <T> Map<String, T> en(T input) {
		// Map.of gives an immutable map and throws NullPointerException on a null input.
		return Map.of("en_us", input);
	}

	// newline split
	static List<String> list(String input) {
		// String.split drops trailing empty strings, so "a\n\nb\n" gives ["a", "", "b"]; the
		// returned list is unmodifiable.
		return Arrays.stream(input.split("\n")).toList();
	}

	// amount of string
	static StringWithAmount count(String text, int amount) {
		return new StringWithAmount(text, amount);
	}

	static String commonTag(String id) {
		// For example, "ingots" becomes "c:ingots".
		return "c:" + id;
	}

	// read json
	static JsonObject read(File file) {
		try {
			// A missing file yields an empty object; a file whose top-level JSON is not an object
			// fails the cast with ClassCastException.
			if (file.exists()) {
				var content = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
				JsonElement element = JsonParser.parseString(content);
				return (JsonObject) element;
			}

			return (JsonObject) JsonParser.parseString("{}");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// write json
	static void write(Path dir, String filename, String contents) {
		// Files.write appends a line separator after the single line and replaces any existing
		// file.
		List<String> lines = Collections.singletonList(contents);
		try {
			Files.createDirectories(dir);
			var file = dir.resolve(filename);
			Files.write(file, lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static Identifier id(String s) {
		return Identifier.parse(s);
	}
}
