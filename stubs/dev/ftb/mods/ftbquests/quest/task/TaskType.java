// Small working replacement for FTB Quests' TaskType (outside code, not served here).
package dev.ftb.mods.ftbquests.quest.task;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.quest.Quest;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record TaskType(Identifier id, Provider provider, Supplier<Icon<?>> iconSupplier) {
	public interface Provider {
		Task create(long id, Quest quest);
	}
}
