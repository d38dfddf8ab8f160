/*
 * Starts a game the way the loader does, over a folder prepared beforehand. The folder holds an
 * existing quest book with one foreign group and one of the mod's own, local chapter files
 * including an unreadable one, and two mod jars that hold chapters. Only one of the two jar mods
 * is registered as a chapter source, and an inactive builder is also registered. BeforeAll loads
 * the mod and posts one server start while capturing the log. Every test then checks the files and
 * log lines that result from that single start. The read, write and jar helpers are also used by
 * the other test classes.
 */
package net.galrofen.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.marhali.json5.Json5;
import de.marhali.json5.Json5Element;

import dev.ftb.mods.ftbquests.quest.task.TaskTypes;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.galrofen.api.platform.neoforge.NeoforgeEntrypoint;
import net.galrofen.api.quests.QuestBuilder;
import net.galrofen.api.quests.QuestbookBuilder;
import net.minecraft.resources.Identifier;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.GameLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A client in development with the FTB mods, started as the loader starts it, with a quest book
 * already in place, local chapter files, two mods that hold chapters in their jars and an inactive
 * builder.
 */
class NeoforgeEntrypointTest {
	@TempDir
	static Path game;
	static Path quests;
	/**
	 * The log from loading and from the first server start, captured once and read by several
	 * tests.
	 */
	static String log;

	@BeforeAll
	static void start() throws Exception {
		quests = game.resolve("config/ftbquests/quests");
		// The first group id is expected to survive as foreign and the second to be dropped as the
		// mod's own, as foreignGroupsAndLangEntriesAreKeptAndOwnOnesReplaced asserts.
		write(quests.resolve("chapter_groups.json5"), "{\n\tchapter_groups: [\n\t\t{\n\t\t\tid: \"0123456789ABCDEF\"\n\t\t}\n"
				+ "\t\t{\n\t\t\tid: \"1000ACAB00000001\"\n\t\t}\n\t]\n}\n");
		write(quests.resolve("lang/en_us/chapter_group.json5"), "{\n\t\"chapter_group.0123456789ABCDEF.title\": \"Foreign group\"\n"
				+ "\t\"chapter_group.1000ACAB00000001.title\": \"Old own group\"\n}\n");
		Path chapters = game.resolve("config/galrofen_api/chapters");
		// This file is not valid JSON. It must be skipped with a log line while the other local
		// chapters are still read.
		write(chapters.resolve("bad.json"), "{ not json");
		// This local chapter sits in a subfolder and has the same id, a, as jarmod's a.json, so
		// the two chapters compete.
		write(chapters.resolve("magic/local.json"), "{\"group\": \"magic\", \"id\": \"a\", \"title\": \"Local A\"}");
		// Jar chapters live under data/<modid>/quest_chapter. The nested more/b.json is expected
		// to be found as well.
		Path jar = jar(game.resolve("mods/jarmod.jar"), Map.of(
				"data/jarmod/quest_chapter/a.json", "{\"group\": \"magic\", \"id\": \"a\", \"title\": \"Jar A\"}",
				"data/jarmod/quest_chapter/more/b.json", "{\"group\": \"exploration\", \"id\": \"b\", \"title\": \"Jar B\"}"));
		// This jar is added to the mod list but never passed to QuestBuilder.register, so its
		// chapter c must not be written.
		Path other = jar(game.resolve("mods/other.jar"), Map.of(
				"data/other/quest_chapter/c.json", "{\"group\": \"exploration\", \"id\": \"c\", \"title\": \"Other C\"}"));

		GameLauncher.setUp(game, true, "galrofen_api", "ftbquests", "ftbfiltersystem", "ftbxmodcompat");
		// The mods from setUp are copied so that the two jar mods can be added to them.
		List<ModList.ModInfo> mods = new ArrayList<>(ModList.get().getMods());
		mods.add(new ModList.ModInfo("jarmod", jar));
		mods.add(new ModList.ModInfo("other", other));
		ModList.setMods(mods);
		QuestBuilder.register("jarmod");
		// This builder reports itself inactive, so its chapter inactive must not appear in the
		// quest book.
		QuestBuilder.register(new QuestBuilder() {
			public void build() {
				QuestbookBuilder.INSTANCE.CHAPTER_GROUP_MAGIC.addChapter("inactive");
			}

			public boolean isActive() {
				return false;
			}
		});

		log = Logs.of(() -> {
			GameLauncher.loadMod(NeoforgeEntrypoint.class, true);
			// The result of post is returned only to satisfy Callable.
			return NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
		});
	}

	@Test
	void startWritesTheConfigAndTheSampleChapter() {
		JsonObject config = JsonParser.parseString(read(game.resolve("config/galrofen_api.json"))).getAsJsonObject();
		// With no config file present, start writes the defaults: version 3, coreDump off, backend
		// auto and an empty blacklist.
		assertEquals(3, config.get("dataVersion").getAsInt());
		assertFalse(config.get("coreDump").getAsBoolean());
		assertEquals("auto", config.get("backend").getAsString());
		assertTrue(config.get("blacklistedFiles").getAsJsonArray().isEmpty());
		assertTrue(Files.exists(quests.resolve("chapters/test.json5")));
		assertTrue(TaskTypes.TYPES.containsKey(Identifier.parse("galrofen_api:pet")));
		assertTrue(log.contains("Initializing galrofen_api Client"));
	}

	@Test
	void questBookIsWrittenOncePerGame() throws Exception {
		Path chapter = quests.resolve("chapters/test.json5");
		String written = read(chapter);
		// The chapter is changed and the event posted again. The text staying "changed" shows that
		// a second server start does not rewrite the book. The original text is put back so that
		// tests reading test.json5 are unaffected.
		write(chapter, "changed");
		NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
		assertEquals("changed", read(chapter));
		write(chapter, written);
	}

	@Test
	void activeBuildersWriteEveryTaskAndRewardTypeInJson5() throws Exception {
		assertFalse(Files.exists(quests.resolve("chapters/inactive.json5")));
		// Every regular file under the quest folder must parse as JSON5. A failure names the file
		// and shows its text.
		try (Stream<Path> files = Files.walk(quests)) {
			for (Path file : files.filter(Files::isRegularFile).toList()) {
				try {
					new Json5().parse(read(file));
				} catch (RuntimeException e) {
					throw new AssertionError(file + " is no JSON5:\n" + read(file), e);
				}
			}
		}
		// TreeSets sort and deduplicate, so the comparison does not depend on quest order or on
		// repeated types.
		TreeSet<String> tasks = new TreeSet<>();
		TreeSet<String> rewards = new TreeSet<>();
		for (Json5Element quest : new Json5().parse(read(quests.resolve("chapters/test.json5"))).getAsJson5Object().getAsJson5Array("quests")) {
			quest.getAsJson5Object().getAsJson5Array("tasks").forEach(t -> tasks.add(t.getAsJson5Object().get("type").getAsString()));
			// Rewards are optional on a quest, while every quest of the sample chapter is expected
			// to have tasks.
			if (quest.getAsJson5Object().has("rewards")) {
				quest.getAsJson5Object().getAsJson5Array("rewards").forEach(r -> rewards.add(r.getAsJson5Object().get("type").getAsString()));
			}
		}
		assertEquals("[advancement, biome, checkmark, dimension, galrofen_api:pet, item, kill, structure]", tasks.toString());
		assertEquals("[choice, item, loot, xp, xp_levels]", rewards.toString());
		assertTrue(Files.exists(quests.resolve("reward_tables/galrofen_tech_test_sample_table.json5")));
	}

	@Test
	void localChapterFilesAreReadAndABadOneSkipped() {
		// The local file local.json holds chapter id a and is written as a.json5, so output files
		// are named by chapter id, not by source file.
		assertTrue(Files.exists(quests.resolve("chapters/a.json5")));
		assertTrue(read(quests.resolve("lang/en_us/chapter.json5")).contains("\"Local A\""));
		assertTrue(log.contains("Skipping chapter file bad.json, it could not be read"));
	}

	@Test
	void jarChaptersOfRegisteredModsAreReadAndLocalOnesWin() {
		assertTrue(Files.exists(quests.resolve("chapters/b.json5")));
		assertFalse(Files.exists(quests.resolve("chapters/c.json5")));
		// Chapter a exists both locally and in jarmod's jar, and the local title wins over Jar A.
		assertFalse(read(quests.resolve("lang/en_us/chapter.json5")).contains("Jar A"));
	}

	@Test
	void foreignGroupsAndLangEntriesAreKeptAndOwnOnesReplaced() {
		String groups = read(quests.resolve("chapter_groups.json5"));
		assertTrue(groups.contains("0123456789ABCDEF"));
		assertFalse(groups.contains("1000ACAB00000001"));
		String lang = read(quests.resolve("lang/en_us/chapter_group.json5"));
		assertTrue(lang.contains("\"Foreign group\""));
		assertFalse(lang.contains("Old own group"));
		// The tech group is expected to get its title written into the lang file alongside the
		// kept foreign entry.
		assertTrue(lang.contains("\"Open Quests - Tech\""));
	}

	/**
	 * Checked exceptions are wrapped so that the helper can be called inside assertions and
	 * lambdas.
	 */
	static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Parent folders are created first, and an existing file is overwritten.
	 */
	static void write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	/**
	 * Builds a zip with one entry per map key. Map.of has no fixed order, so entry order varies.
	 * getBytes uses the platform default charset, and all entry texts here are ASCII.
	 */
	static Path jar(Path file, Map<String, String> entries) throws Exception {
		Files.createDirectories(file.getParent());
		try (OutputStream out = Files.newOutputStream(file); ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Map.Entry<String, String> entry : entries.entrySet()) {
				zip.putNextEntry(new ZipEntry(entry.getKey()));
				zip.write(entry.getValue().getBytes());
			}
		}
		return file;
	}
}
