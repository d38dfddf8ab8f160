/*
 * Reads a JSON config when the class loads, then picks the quest backend from the platform, or
 * null when no supported questing mod is present. init registers the FTB pet task type and the two
 * quest builders. build then loads chapter JSON from the config folder and from resources in jars
 * of registered mods, runs the registered builders, and writes the questbook once. The static
 * flags built, coreDump, blacklistedFiles and backend are shared state, and readConfig fills them
 * before QUESTS is created.
 */
package net.galrofen.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Stream;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;
import net.neoforged.fml.jarcontents.JarContents;
import net.galrofen.api.abstr.AbstractQuestProvider;
import net.galrofen.api.ftb.FtbInit;
import net.galrofen.api.ftb.FtbQuestProvider;
import net.galrofen.api.platform.Backend;
import net.galrofen.api.platform.Platform;
import net.galrofen.api.quests.QuestBuilder;
import net.galrofen.api.quests.QuestbookBuilder;
import net.galrofen.api.quests.SampleBuilder;
import net.galrofen.api.util.FromJson;
import net.galrofen.api.util.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GalroFenApi {
	public static final String MOD_ID = "galrofen_api";
	public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);
	public static final Path configPath = Platform.INSTANCE.getConfigDir().resolve("galrofen_api.json");
	/**
	 * A config whose dataVersion is below this is overwritten with defaults and read again.
	 */
	public static final int configDataVersion = 3;
	public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Set only after a full build, so a second build call returns at once; if QUESTS.build throws,
	 * it stays false and a later call runs everything again.
	 */
	public static boolean built = false;
	public static Random random = new Random();
	/**
	 * Switched on only by readConfig; when true, FtbChapter.build also writes each chapter as JSON
	 * under the galrofen_api config folder.
	 */
	public static boolean coreDump = false;
	public static Path tempFile = Platform.INSTANCE.getConfigDir().resolve(".galrofen_api_temp.json");
	/**
	 * readConfig appends to this list and never clears it, so each call adds the config entries
	 * again.
	 */
	public static List<String> blacklistedFiles = new ArrayList<>();
	public static String defaultLocale = "en_us";
	/**
	 * Declared above the static block so the AUTO default is assigned first and readConfig can
	 * overwrite it; an initializer placed after the block would reset the configured value.
	 */
	public static Backend backend = Backend.AUTO;

	static {
		// Runs before any static method of this class is used and before QUESTS is resolved, so
		// the config flags, the backend among them, are set before they are read.
		readConfig();

	}

	/**
	 * May be null, so init and build test for null before use, and onEntityInteract relies on
	 * instanceof being false for null.
	 */
	public static final AbstractQuestProvider QUESTS = Platform.INSTANCE.getQuestProvider();

	/**
	 * The core method, which creates your quests!<br>
	 */
	public static void init() {
		LOG.info("Initializing {} on {}", GalroFenApi.MOD_ID, Platform.INSTANCE.loader());

		if (QUESTS == null) {
			LOG.error("Error 404! No supported questing mod found, install FTB Quests or Questlog!");
			return;
		}

		LOG.info("Assembling into {}", QUESTS.name());

		// FtbInit.register has an empty body, but calling a static interface method initializes
		// FtbInit, which registers its PET task type.
		if (QUESTS instanceof FtbQuestProvider) {
			// register ftb stuff.
			FtbInit.register();
		}

		LOG.info("Building quests!");

		QuestBuilder.register(QuestbookBuilder.INSTANCE);
		QuestBuilder.register(SampleBuilder.INSTANCE);

	}

	public static void onEntityInteract(Player player, Entity target) {
		// Does nothing unless the FTB backend is active, including when no backend was found.
		if (QUESTS instanceof FtbQuestProvider) {
			FtbInit.onEntityInteract(player, target);
		}
	}

	/**
	 * Chapter sources run in a fixed order: config folder, then mod jars, then builders.
	 * FtbChapterGroup.addChapter keeps only the first chapter registered under a filename, so
	 * where these sources register through it, earlier sources win.
	 */
	public static void build() {
		if (QUESTS == null || built) {
			return;
		}

		buildFromLocalDisk();
		buildFromGlobalDisk();

		QuestBuilder.buildAll();

		LOG.info("Assembling questbook on disc!");
		QUESTS.build();

		built = true;
	}

	/**
	 * Walks config/galrofen_api/chapters and every subfolder. When the folder is missing,
	 * Files.walk throws an IOException that is ignored, so no chapters load. Any failure in a
	 * single file is logged and that file is skipped.
	 */
	public static void buildFromLocalDisk() {
		Path chapters = Platform.INSTANCE.getConfigDir().resolve(MOD_ID).resolve("chapters");
		try (Stream<Path> stream = Files.walk(chapters)) {
			stream.forEach(p -> {
				// Directories and files without a .json ending are skipped.
				if (!(p.toFile().exists() && p.toFile().isFile() && p.toString().endsWith(".json"))) {
					return;
				}
				try {
					FromJson.fromJson(Utils.read(p.toFile()), QUESTS);
				} catch (Exception e) {
					LOG.error("Skipping chapter file {}, it could not be read", chapters.relativize(p), e);
				}
			});
		} catch (IOException ignored) {
		}
	}

	/**
	 * Only mods whose id is in QuestBuilder.fileRegistry are searched, and only under
	 * data/<modid>/quest_chapter inside their own jar.
	 */
	public static void buildFromGlobalDisk() {
		ModList.get().getMods().forEach(mod -> {
			String modid = mod.getModId();
			if (!QuestBuilder.fileRegistry.contains(modid)) {
				return;
			}

			JarContents contents = mod.getOwningFile().getFile().getContents();
			contents.visitContent("data/%s/quest_chapter".formatted(modid), (name, jarResource) -> {
				// The path after the last "quest_chapter/" is used only in the warning; for
				// example "data/foo/quest_chapter/a/b.json" gives "a/b.json".
				List<String> parts = Arrays.asList(name.split("quest_chapter/"));
				String chapterPath = parts.getLast();
				try (var reader = jarResource.bufferedReader()) {
					// Content that does not parse, or is not a JSON object, throws here and is
					// logged without its stack trace.
					JsonObject chapter = GSON.fromJson(reader, JsonElement.class).getAsJsonObject();
					FromJson.fromJson(chapter, QUESTS);
				} catch (Exception e) {
					LOG.warn("Error loading global chapter: {}", chapterPath);
				}
			});
		});
	}

	// TODO improve this
	public static void readConfig() {
		// dataVersion, coreDump and blacklistedFiles are read without checks, while backend is
		// optional. After an outdated file is replaced, the recursive call reads the new file, and
		// its current version ends the recursion.
		if (configPath.toFile().exists()) {
			JsonObject j = Utils.read(configPath.toFile());
			if (j.get("dataVersion").getAsInt() < configDataVersion) {
				replaceConfig();
				readConfig();
				return;
			}
			if (j.get("coreDump").getAsBoolean()) {
				coreDump = true;
			}
			for (JsonElement i : (JsonArray) j.get("blacklistedFiles")) {
				blacklistedFiles.add(i.getAsString());
			}
			if (j.has("backend")) {
				backend = Backend.byId(j.get("backend").getAsString());
			}

		} else {
			// A new file is written, but nothing is read back, so the fields keep their
			// initializer values, which match the written defaults.
			replaceConfig();
		}
	}

	public static void replaceConfig() {
		// Overwrites the whole file, so all user settings in an outdated config are lost.
		Utils.write(
			configPath.getParent(),
			"galrofen_api.json",
			"""
				{
					"dataVersion": %d,
					"coreDump": false,
					"backend": "%s",
					"blacklistedFiles": []
				}""".formatted(configDataVersion, Backend.AUTO.id)
		);
	}

	public static void reloadLocale(String currentCode) {
		// Only stores the code. No quest text is rebuilt here.
		defaultLocale = currentCode;
	}
}
