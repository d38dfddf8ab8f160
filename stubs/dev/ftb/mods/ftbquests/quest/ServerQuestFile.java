// Small working replacement for FTB Quests' ServerQuestFile (outside code, not served here): the
// quest book read from its chapter files, with the tasks of the types registered through TaskTypes,
// and one team a player.
package dev.ftb.mods.ftbquests.quest;

import de.marhali.json5.Json5;
import de.marhali.json5.Json5Element;
import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.quest.task.TaskType;
import dev.ftb.mods.ftbquests.quest.task.TaskTypes;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public class ServerQuestFile {
	private static ServerQuestFile instance = new ServerQuestFile();
	private final List<Task> tasks = new ArrayList<>();
	private final Map<UUID, TeamData> teams = new HashMap<>();

	public static ServerQuestFile getInstance() {
		return instance;
	}

	/**
	 * Reads chapters/*.json5 under the quest folder, as FTB Quests does when the server starts.
	 */
	public static ServerQuestFile load(Path questFolder) throws IOException {
		ServerQuestFile file = new ServerQuestFile();
		Path chapters = questFolder.resolve("chapters");
		if (Files.isDirectory(chapters)) {
			try (Stream<Path> files = Files.list(chapters)) {
				for (Path chapter : files.filter(p -> p.toString().endsWith(".json5")).sorted().toList()) {
					file.readChapter(new Json5().parse(Files.readString(chapter)).getAsJson5Object());
				}
			}
		}
		instance = file;
		return file;
	}

	private void readChapter(Json5Object chapter) {
		for (Json5Element questElement : chapter.getAsJson5Array("quests")) {
			Json5Object questJson = questElement.getAsJson5Object();
			Quest quest = new Quest(Long.parseUnsignedLong(questJson.get("id").getAsString(), 16));
			for (Json5Element taskElement : questJson.getAsJson5Array("tasks")) {
				Json5Object taskJson = taskElement.getAsJson5Object();
				TaskType type = TaskTypes.TYPES.get(Identifier.parse(taskJson.get("type").getAsString()));
				if (type != null) {
					Task task = type.provider().create(Long.parseUnsignedLong(taskJson.get("id").getAsString(), 16), quest);
					// Registries are passed as null here, whereas FTB Quests hands each task the
					// server's registry lookup, so a task whose readData looks things up there
					// gets null.
					task.readData(taskJson, null);
					tasks.add(task);
				}
			}
		}
	}

	public <T> List<T> collect(Class<T> type) {
		return tasks.stream().filter(type::isInstance).map(type::cast).toList();
	}

	public Optional<TeamData> getTeamData(Player player) {
		return Optional.of(teams.computeIfAbsent(player.getUUID(), uuid -> new TeamData()));
	}
}
