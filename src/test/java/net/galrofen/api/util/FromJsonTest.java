/*
 * Reads chapter JSON into a fresh FTB provider for each test. The provider has only the group
 * tech, and the game has just the mod present. The read helper wraps a quests array in a chapter c
 * of group tech and returns the first quest kept, or null when none is kept. The tests cover
 * reading every task type, dropping quests by mod and version conditions, filling in text
 * placeholders, and skipping chapters and tasks with warnings.
 */
package net.galrofen.api.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.List;

import net.galrofen.api.Logs;
import net.galrofen.api.ftb.FtbChapter;
import net.galrofen.api.ftb.FtbQuest;
import net.galrofen.api.ftb.FtbQuestProvider;
import net.neoforged.fml.loading.GameLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Chapters read into a provider with the chapter group tech, in a game where the mod "present" is
 * loaded.
 */
class FromJsonTest {
	@TempDir
	static Path game;
	FtbQuestProvider provider;

	@BeforeAll
	static void setUp() throws Exception {
		// Only present is loaded, so conditions naming absent act as a missing mod.
		GameLauncher.setUp(game, false, "present");
	}

	@BeforeEach
	void newProvider() {
		// A new provider per test keeps chapters from earlier tests out, so chapter() always sees
		// this test's chapter c.
		provider = new FtbQuestProvider();
		provider.addChapterGroup("tech");
	}

	FtbQuest read(String quests) {
		FromJson.fromJson(JsonParser.parseString("{\"group\": \"tech\", \"id\": \"c\", \"quests\": " + quests + "}").getAsJsonObject(), provider);
		return chapter().quests.isEmpty() ? null : chapter().quests.getFirst();
	}

	FtbChapter chapter() {
		return (FtbChapter) provider.getChapterGroups().getFirst().getChapters().getFirst();
	}

	@Test
	void eachTaskTypeIsReadWithItsTargetCountTitleAndNumber() {
		String tasks = """
				[{"type": "item", "item": "minecraft:stone", "count": 3},
				 {"type": "itemtag", "itemtag": "c:logs"},
				 {"type": "itemlist", "itemlist": ["minecraft:oak_door", {"id": "x:door", "modId": "absent"}, {"id": "y:door"}], "count": 2},
				 {"type": "hunt", "hunt": "minecraft:creeper", "count": 7},
				 {"type": "pet", "pet": "minecraft:wolf"},
				 {"type": "dimension", "dimension": "minecraft:the_end"},
				 {"type": "structure", "structure": "minecraft:swamp_hut"},
				 {"type": "biome", "biome": "minecraft:cherry_grove"},
				 {"type": "advancement", "advancement": "minecraft:story/root"},
				 {"type": "unknown"},
				 {"type": "checkmark", "title": "Vote", "optional": true}]""";
		FtbQuest quest = read("[{\"id\": \"q\", \"tasks\": " + tasks + "}]");
		// The expected tasks equal the input with two changes. The itemlist entry for absent is
		// dropped and {"id": "y:door"} becomes plain "y:door". The unknown type is also dropped.
		// Count, title and optional are read back unchanged.
		JsonArray expected = JsonParser.parseString(tasks.replace(", {\"id\": \"x:door\", \"modId\": \"absent\"}, {\"id\": \"y:door\"}", ", \"y:door\"")
				.replace(" {\"type\": \"unknown\"},\n", "")).getAsJsonArray();
		assertEquals(expected, ToJson.toJson(quest).get("tasks"));
		// The checkmark is entry 10 of the source array, counting the skipped unknown task at 9.
		// Task numbers therefore follow source positions, not positions in the kept list.
		assertTrue(quest.tasks.getLast().sid.endsWith(".q.10"));
	}

	@Test
	void conditionsKeepOnlyWhatTheyAllow() {
		read("""
				[{"id": "a", "modId": "present"}, {"id": "b", "modId": "absent"},
				 {"id": "c", "modIdNegative": "present"}, {"id": "d", "modIdNegative": "absent"},
				 {"id": "e", "minVersion": 27}, {"id": "f", "minVersion": 26, "maxVersion": 26}, {"id": "g", "maxVersion": 25}]""");
		// Here modId needs the mod loaded and modIdNegative needs it missing. Quest f passes with
		// minimum and maximum both 26, while e (minimum 27) and g (maximum 25) fail, so the
		// version compared here counts as 26.
		assertEquals(List.of("a", "d", "f"), chapter().quests.stream().map(FtbQuest::id).toList());
	}

	@Test
	void correctionsFillInModPlaceholdersAndSplitLines() {
		// ${present} takes the present correction because that mod is loaded. ${absent} takes
		// !absent, not Absent, because that mod is missing. The escaped \n becomes a newline after
		// JSON parsing, and the text is split there: "Needs one" and "two and nothing".
		FtbQuest quest = read("""
				[{"id": "q", "description": "Needs ${present} and ${absent}",
				  "corrections": {"present": "one\\ntwo", "absent": "Absent", "!absent": "nothing"}}]""");
		assertEquals(List.of("Needs one", "two and nothing"), quest.description.get("en_us"));
	}

	@Test
	void chaptersAndTasksWithoutWhatTheyNeedAreSkippedWithAWarning() throws Exception {
		// These three chapters lack a group, lack an id, or name an unregistered group. None may
		// be added, and each gets its own warning. The last warning lists the known groups.
		String log = Logs.of(() -> {
			FromJson.fromJson(JsonParser.parseString("{\"id\": \"no_group\"}").getAsJsonObject(), provider);
			FromJson.fromJson(JsonParser.parseString("{\"group\": \"tech\"}").getAsJsonObject(), provider);
			FromJson.fromJson(JsonParser.parseString("{\"group\": \"nope\", \"id\": \"lost\"}").getAsJsonObject(), provider);
			return null;
		});
		assertTrue(provider.getChapterGroups().getFirst().getChapters().isEmpty());
		assertTrue(log.contains("Skipping a chapter: it has no \"group\""));
		assertTrue(log.contains("Skipping a chapter: it has no \"id\""));
		assertTrue(log.contains("Skipping chapter \"lost\": no chapter group \"nope\" is registered. Known groups: [tech]"));

		// Only the task is dropped, a hunt task with no hunt target. The quest q itself is still
		// kept.
		String taskLog = Logs.of(() -> read("[{\"id\": \"q\", \"tasks\": [{\"type\": \"hunt\", \"count\": 2}]}]"));
		assertTrue(chapter().quests.getFirst().tasks.isEmpty());
		assertTrue(taskLog.contains("Skipping \"hunt\" task: it has no \"hunt\""));
	}
}
