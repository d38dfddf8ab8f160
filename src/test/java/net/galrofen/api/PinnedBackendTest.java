/*
 * Pins the backend in the config to questlog in a game where only the FTB mods are present, then
 * loads the mod and starts the server. The pinned backend is expected to win over the installed
 * FTB Quests, leaving no quest provider. Both the pinning error and the general no-mod error are
 * expected in the log, and nothing is written under config/ftbquests.
 */
package net.galrofen.api;

import java.nio.file.Files;
import java.nio.file.Path;

import net.galrofen.api.platform.neoforge.NeoforgeEntrypoint;
import net.neoforged.fml.loading.GameLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PinnedBackendTest {
	@TempDir
	static Path game;

	@Test
	void aPinnedBackendThatIsNotInstalledGivesNoBackend() throws Exception {
		// The config must exist before setUp and loadMod, because the backend is chosen from it
		// when the mod starts.
		NeoforgeEntrypointTest.write(game.resolve("config/galrofen_api.json"),
				"{\"dataVersion\": 3, \"coreDump\": false, \"backend\": \"questlog\", \"blacklistedFiles\": []}");
		GameLauncher.setUp(game, true, "galrofen_api", "ftbquests", "ftbfiltersystem", "ftbxmodcompat");
		String log = Logs.of(() -> {
			GameLauncher.loadMod(NeoforgeEntrypoint.class, false);
			return NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
		});
		assertNull(GalroFenApi.QUESTS);
		assertTrue(log.contains("Backend is pinned to Questlog, but it is not installed"));
		assertTrue(log.contains("Error 404! No supported questing mod found"));
		// Without a provider, the server start must not create the FTB quest folder at all.
		assertFalse(Files.exists(game.resolve("config/ftbquests")));
	}
}
