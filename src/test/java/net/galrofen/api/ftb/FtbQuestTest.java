/*
 * Builds FTB quests directly through a provider, without loading the mod, in a game folder with no
 * mods listed. Every test adds quests with distinct ids and positions to one shared chapter,
 * quests in group tech. Each test then checks either the text a single quest builds or the lang
 * files the provider writes.
 */
package net.galrofen.api.ftb;

import java.nio.file.Files;
import java.nio.file.Path;

import net.galrofen.api.GalroFenApi;
import net.neoforged.fml.loading.GameLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FtbQuestTest {
	@TempDir
	static Path game;
	static FtbQuestProvider provider;
	static FtbChapter chapter;

	@BeforeAll
	static void setUp() throws Exception {
		GameLauncher.setUp(game, false);
		provider = new FtbQuestProvider();
		chapter = (FtbChapter) provider.addChapterGroup("tech").addChapter("quests");
	}

	@Test
	void eachQuestKeyIsWrittenOnlyWhenItsTextIsSet() {
		String described = ((FtbQuest) chapter.addQuest("described", 0, 0).withTitle("Title").withDescription("Line")).build();
		// The leading tab in "\ttitle" keeps this check from matching a subtitle: line, which the
		// check on the subtitled quest relies on.
		assertTrue(described.contains("\ttitle: \"Title\""));
		assertTrue(described.contains("description: ["));
		assertFalse(described.contains("subtitle:"));

		String subtitled = ((FtbQuest) chapter.addQuest("subtitled", 1, 0).withSubtitle("Sub")).build();
		assertTrue(subtitled.contains("subtitle: \"Sub\""));
		assertFalse(subtitled.contains("\ttitle:"));
		assertFalse(subtitled.contains("description:"));
	}

	@Test
	void subtitleInItsOwnLanguageIsWrittenToTheLangFiles() throws Exception {
		// The subtitle is given only for de_de. provider.build is expected to write it to
		// lang/de_de/chapters, in a file named after the chapter id.
		chapter.addQuest("german", 2, 0).withTitle("Title").withSubtitle("de_de", "Untertitel");
		provider.build();
		Path lang = game.resolve("config/ftbquests/quests/lang/de_de/chapters/quests.json5");
		assertTrue(Files.readString(lang).contains("\"Untertitel\""));
	}

	@Test
	void reloadLocaleSetsTheLocaleOfTheQuestFiles() {
		FtbQuest quest = (FtbQuest) chapter.addQuest("birch", 3, 0).withTitle("Birch").withTitle("de_de", "Birke");
		// The locale is shared static state, so it is put back to en_us in finally for the other
		// tests.
		GalroFenApi.reloadLocale("de_de");
		try {
			assertTrue(quest.build().contains("title: \"Birke\""));
		} finally {
			GalroFenApi.reloadLocale("en_us");
		}
	}
}
