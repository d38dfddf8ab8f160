// Small working replacement for FTB Library's NameMap (outside code, not served here): the values a
// choice offers, with a name and an icon for each.
package dev.ftb.mods.ftblibrary.util;

import dev.ftb.mods.ftblibrary.icon.Icon;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class NameMap<E> {
	public final E defaultValue;
	public final List<E> values;
	public final Function<E, Component> name;
	public final Function<E, Icon<?>> icon;

	private NameMap(Builder<E> builder) {
		defaultValue = builder.defaultValue;
		values = List.copyOf(builder.values);
		name = builder.name;
		icon = builder.icon;
	}

	public static <E> Builder<E> of(E defaultValue, List<E> values) {
		return new Builder<>(defaultValue, values);
	}

	public static class Builder<E> {
		private final E defaultValue;
		private final List<E> values;
		private Function<E, Component> name = value -> Component.literal(String.valueOf(value));
		private Function<E, Icon<?>> icon = value -> null;

		private Builder(E defaultValue, List<E> values) {
			this.defaultValue = defaultValue;
			this.values = values;
		}

		public Builder<E> name(Function<E, Component> name) {
			this.name = name;
			return this;
		}

		public Builder<E> icon(Function<E, Icon<?>> icon) {
			this.icon = icon;
			return this;
		}

		public NameMap<E> create() {
			return new NameMap<>(this);
		}
	}
}
