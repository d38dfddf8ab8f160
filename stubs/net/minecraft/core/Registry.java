// Stand-in for Minecraft's Registry (the game is a host, not rebuilt here): values by id, in the
// order they were registered.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> implements Iterable<T> {
	private final Map<Identifier, T> values = new LinkedHashMap<>();

	/**
	 * A duplicate id replaces the earlier value here, while the game's registry throws instead.
	 */
	public void register(String id, T value) {
		values.put(Identifier.parse(id), value);
	}

	public T getValue(Identifier id) {
		return values.get(id);
	}

	public Identifier getKey(T value) {
		for (Map.Entry<Identifier, T> entry : values.entrySet()) {
			if (entry.getValue() == value) {
				return entry.getKey();
			}
		}
		return null;
	}

	@Override
	public Iterator<T> iterator() {
		return values.values().iterator();
	}
}
