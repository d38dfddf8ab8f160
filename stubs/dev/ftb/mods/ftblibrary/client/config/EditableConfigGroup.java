// Small working replacement for FTB Library's EditableConfigGroup (outside code, not served here):
// the entries a config screen shows, in the order they were added.
package dev.ftb.mods.ftblibrary.client.config;

import dev.ftb.mods.ftblibrary.util.NameMap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EditableConfigGroup {
	public final List<EnumEntry<?>> entries = new ArrayList<>();

	public <E> EnumEntry<E> addEnum(String id, E value, Consumer<E> setter, NameMap<E> nameMap, E defaultValue) {
		EnumEntry<E> entry = new EnumEntry<>(id, value, setter, nameMap, defaultValue);
		entries.add(entry);
		return entry;
	}

	public record EnumEntry<E>(String id, E value, Consumer<E> setter, NameMap<E> nameMap, E defaultValue) {}
}
