// Small working replacement for FTB Quests' TaskTypes (outside code, not served here): the task
// types that mods register.
package dev.ftb.mods.ftbquests.quest.task;

import dev.ftb.mods.ftblibrary.icon.Icon;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public class TaskTypes {
	public static final Map<Identifier, TaskType> TYPES = new LinkedHashMap<>();

	public static TaskType register(Identifier id, TaskType.Provider provider, Supplier<Icon<?>> iconSupplier) {
		TaskType type = new TaskType(id, provider, iconSupplier);
		TYPES.put(id, type);
		return type;
	}
}
