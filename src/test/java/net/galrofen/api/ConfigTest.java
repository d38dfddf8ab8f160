/*
 * Runs one shared game folder that starts with a config file already in place. That config turns
 * coreDump on, gives a padded upper-case backend name and blacklists the sample chapter. The
 * folder is set up once, the mod is loaded, and the server-start event is posted. The tests then
 * inspect the quest files and dump written by that start, and change the GalroFenApi static config
 * fields directly. Because those statics are shared, each test sets what it depends on itself.
 */
package net.galrofen.api;

import com.google.common.jimfs.Configuration;
import com.google.common.jimfs.Jimfs;
import com.google.gson.JsonObject;

import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.galrofen.api.ftb.FtbChapter;
import net.galrofen.api.ftb.FtbQuestProvider;
import net.galrofen.api.ftb.FtbUtils;
import net.galrofen.api.platform.Backend;
import net.galrofen.api.platform.Platform;
import net.galrofen.api.platform.neoforge.NeoforgeEntrypoint;
import net.galrofen.api.quests.SampleBuilder;
import net.galrofen.api.util.FromJson;
import net.galrofen.api.util.ToJson;
import net.galrofen.api.util.Utils;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.GameLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A development game whose config pins FTB Quests, dumps the chapters and blacklists the sample
 * chapter's file.
 */
class ConfigTest {
	/**
	 * A static TempDir is created once for the whole class and before the BeforeAll method, so
	 * every test sees the same folder.
	 */
	@TempDir
	static Path game;
	static Path config;

	@BeforeAll
	static void start() throws Exception {
		config = game.resolve("config/galrofen_api.json");
		// dataVersion 3 is the version configRules expects after an upgrade, so this file is not
		// replaced. The blacklist entry has no file extension.
		NeoforgeEntrypointTest.write(config,
				"{\"dataVersion\": 3, \"coreDump\": true, \"backend\": \" FTB \", \"blacklistedFiles\": [\"chapters/test\"]}");
		GameLauncher.setUp(game, true, "galrofen_api", "ftbquests", "ftbfiltersystem", "ftbxmodcompat");
		GameLauncher.loadMod(NeoforgeEntrypoint.class, false);
		// The tests below expect this event, and not loadMod, to write the quest book and the
		// dump, so it must come after loadMod.
		NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
	}

	@Test
	void blacklistedFileIsNotWrittenAndTheCoreDumpReadsBackAsTheSameChapter() {
		assertInstanceOf(FtbQuestProvider.class, GalroFenApi.QUESTS);
		Path quests = game.resolve("config/ftbquests/quests");
		// The entry chapters/test is expected to stop only the chapter file. The lang file with
		// the same relative name under lang/en_us is still written.
		assertFalse(Files.exists(quests.resolve("chapters/test.json5")));
		assertTrue(Files.exists(quests.resolve("lang/en_us/chapters/test.json5")));

		// With coreDump on, each chapter is expected to be dumped as JSON under
		// config/galrofen_api and named after its chapter.
		JsonObject dump = Utils.read(game.resolve("config/galrofen_api/test.json").toFile());
		FtbQuestProvider provider = new FtbQuestProvider();
		// The dumped chapter names the group tech, and FromJson skips chapters whose group is not
		// registered, so the group must exist before reading.
		provider.addChapterGroup("tech");
		FromJson.fromJson(dump, provider);
		FtbChapter read = (FtbChapter) provider.getChapterGroups().getFirst().getChapters().getFirst();
		FtbChapter written = (FtbChapter) SampleBuilder.INSTANCE.TEST;
		assertEquals(ToJson.toJson(written), ToJson.toJson(read));
		// The loop is bounded by the written chapter's quest count. A dump with fewer quests
		// therefore fails with an index error rather than an assertion.
		for (int i = 0; i < written.quests.size(); i++) {
			assertEquals(written.quests.get(i).description, read.quests.get(i).description);
		}
	}

	@Test
	void blacklistHoldsWhereTheSeparatorIsABackslash() throws Exception {
		// The entry is added here rather than relying on BeforeAll, because configRules clears the
		// shared list and test order is not fixed.
		GalroFenApi.blacklistedFiles.add("chapters/test");
		// Jimfs's Windows configuration gives paths joined with backslashes. The forward-slash
		// entry must still match chapters\test there.
		try (FileSystem windows = Jimfs.newFileSystem(Configuration.windows())) {
			Path chapters = windows.getPath("C:\\game\\config\\ftbquests\\quests\\chapters");
			FtbUtils.write(chapters, "test", "{}");
			// FtbUtils.write adds the .json5 extension to the given name, which is why the check
			// looks for test.json5.
			assertFalse(Files.exists(chapters.resolve("test.json5")));
		}
	}

	@Test
	void configRules() throws Exception {
		// A dataVersion of 2 is outdated. readConfig is expected to replace the whole file with
		// defaults rather than apply coreDump true, backend ftb or chapters/x.
		NeoforgeEntrypointTest.write(config,
				"{\"dataVersion\": 2, \"coreDump\": true, \"backend\": \"ftb\", \"blacklistedFiles\": [\"chapters/x\"]}");
		// Both statics are set to their default values first. The assertions below therefore only
		// show that the outdated values were not applied, not that readConfig resets them.
		GalroFenApi.coreDump = false;
		GalroFenApi.blacklistedFiles.clear();
		GalroFenApi.readConfig();
		JsonObject replaced = Utils.read(config.toFile());
		assertEquals(3, replaced.get("dataVersion").getAsInt());
		assertFalse(GalroFenApi.coreDump);
		assertEquals(List.of(), GalroFenApi.blacklistedFiles);
		assertEquals(Backend.AUTO, GalroFenApi.backend);

		NeoforgeEntrypointTest.write(config,
				"{\"dataVersion\": 3, \"coreDump\": false, \"backend\": \"quests\", \"blacklistedFiles\": []}");
		// Setting FTB first makes the AUTO assertion show that an unknown backend name actively
		// resets the field.
		GalroFenApi.backend = Backend.FTB;
		String log = Logs.of(() -> {
			GalroFenApi.readConfig();
			return null;
		});
		assertEquals(Backend.AUTO, GalroFenApi.backend);
		assertTrue(log.contains("Unknown backend \"quests\", falling back to \"auto\""));

		List<ModList.ModInfo> mods = ModList.get().getMods();
		// Only ftbquests remains in the mod list, without the two other FTB mods that setUp
		// listed, and no quest provider is expected. The static list is put back afterwards for
		// the other tests.
		ModList.setMods(List.of(new ModList.ModInfo("ftbquests", game)));
		assertNull(Platform.INSTANCE.getQuestProvider());
		ModList.setMods(mods);
	}
}
