/*
 * Answers loader queries such as mod presence, config folder, dev mode and jar paths through one
 * NeoForge-backed instance, and picks a quest provider from the configured backend and the quest
 * mods that are loaded.
 */
package net.galrofen.api.platform;

import java.nio.file.Path;

import net.galrofen.api.GalroFenApi;
import net.galrofen.api.abstr.AbstractQuestProvider;
import net.galrofen.api.ftb.FtbQuestProvider;
import net.galrofen.api.platform.neoforge.NeoForgePlatformImpl;

public interface Platform {
    /**
     * Fixed version number; the two flags below are derived from it when the interface loads, and
     * FromJson compares minVersion and maxVersion keys against it.
     */
    int version = 26;
    boolean above20 = version > 20;
    boolean is26 = version >= 26;

    Platform INSTANCE = new NeoForgePlatformImpl();

    boolean isModLoaded(String modId);

    String loader();

    Path getConfigDir();

    boolean isDevelopment();

    default boolean isQuestlog() {
        return false;
    }

    Path getRootPathInJar(String modId, String path);

    /**
     * A null configured backend counts as AUTO. A pinned backend whose mods are missing logs an
     * error and returns null rather than falling back to the other backend.
     */
    default AbstractQuestProvider getQuestProvider() {
        Backend b = GalroFenApi.backend == null ? Backend.AUTO : GalroFenApi.backend;

        return switch (b) {
            case FTB -> {
                if (isFilterSystem())
                    yield new FtbQuestProvider();
                else
                    GalroFenApi.LOG.error("Backend is pinned to FTB Quests, but it is not installed");
                yield null;
            }
            case QUESTLOG -> {
                if (isQuestlog())
                    yield newQuestlogProvider();
                else
                    GalroFenApi.LOG.error("Backend is pinned to Questlog, but it is not installed");
                yield null;
            }
            // AUTO tries Questlog first, then the FTB set, and returns null without logging when
            // neither is present.
            default -> {
                if (isQuestlog())
                    yield newQuestlogProvider();
                if (isFilterSystem())
                    yield new FtbQuestProvider();
                yield null;
            }
        };
    }

    private AbstractQuestProvider newQuestlogProvider() {
        return null;
    }

    /**
     * All three FTB mods must be loaded; ftbquests alone gives false.
     */
    default boolean isFilterSystem() {
        return isModLoaded("ftbquests") && isModLoaded("ftbfiltersystem") && isModLoaded("ftbxmodcompat");
    }
}
