// Small working replacement for FTB Quests' TeamData (outside code, not served here): one team's
// task progress. FTB's dependency rules are not rebuilt: a quest can start unless it is locked.
package dev.ftb.mods.ftbquests.quest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import dev.ftb.mods.ftbquests.quest.task.Task;

import net.minecraft.world.entity.player.Player;

public class TeamData {
	private final Map<Long, Long> progress = new HashMap<>();
	public final Set<Quest> lockedQuests = new HashSet<>();
	public boolean progressionPaused;

	public long getProgress(Task task) {
		return progress.getOrDefault(task.id, 0L);
	}

	public void setProgress(Task task, long value) {
		progress.put(task.id, Math.min(value, task.getMaxProgress()));
	}

	public boolean isCompleted(Task task) {
		return getProgress(task) >= task.getMaxProgress();
	}

	public boolean isProgressionPaused(Player player) {
		return progressionPaused;
	}

	public boolean canStartTasks(Quest quest) {
		return !lockedQuests.contains(quest);
	}
}
