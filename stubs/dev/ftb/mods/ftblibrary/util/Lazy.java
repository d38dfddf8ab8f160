// Small working replacement for FTB Library's Lazy (outside code, not served here): a value made on
// first use and kept.
package dev.ftb.mods.ftblibrary.util;

import java.util.function.Supplier;

public class Lazy<T> implements Supplier<T> {
	private final Supplier<T> supplier;
	private T value;
	private boolean made;

	private Lazy(Supplier<T> supplier) {
		this.supplier = supplier;
	}

	public static <T> Lazy<T> of(Supplier<T> supplier) {
		return new Lazy<>(supplier);
	}

	@Override
	public T get() {
		if (!made) {
			value = supplier.get();
			made = true;
		}
		return value;
	}
}
