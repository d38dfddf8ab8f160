// Small working replacement for FTB Quests' Task (outside code, not served here): a task of a quest,
// saved in the quest file and sent over the network.
package dev.ftb.mods.ftbquests.quest.task;

import de.marhali.json5.Json5Object;
import de.marhali.json5.Json5Primitive;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.quest.Quest;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.MutableComponent;

public abstract class Task {
	public final long id;
	private final Quest quest;
	public boolean optionalTask;

	public Task(long id, Quest quest) {
		this.id = id;
		this.quest = quest;
	}

	public Quest getQuest() {
		return quest;
	}

	public abstract TaskType getType();

	public abstract MutableComponent getAltTitle();

	public abstract Icon<?> getAltIcon();

	public abstract long getMaxProgress();

	public abstract TaskClient client();

	/**
	 * Empty in this stub; in FTB Quests the base classes add shared settings such as title and
	 * icon to the editor's config group.
	 */
	public void fillConfigGroup(EditableConfigGroup config) {
	}

	public void writeData(Json5Object json, HolderLookup.Provider registries) {
		if (optionalTask) {
			json.add("optional_task", Json5Primitive.fromBoolean(true));
		}
	}

	public void readData(Json5Object json, HolderLookup.Provider registries) {
		optionalTask = json.has("optional_task") && json.get("optional_task").getAsBoolean();
	}

	public void writeNetData(RegistryFriendlyByteBuf buffer) {
		buffer.writeBoolean(optionalTask);
	}

	public void readNetData(RegistryFriendlyByteBuf buffer) {
		optionalTask = buffer.readBoolean();
	}
}
