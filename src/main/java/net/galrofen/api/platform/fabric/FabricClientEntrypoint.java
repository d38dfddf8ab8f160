/*
 * Sets up the Fabric client side: it logs startup, and its nested Listener reloads GalroFenApi's
 * locale after each resource reload, using the client's selected language code from getSelected.
 */
package net.galrofen.api.platform.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.galrofen.api.GalroFenApi;

public class FabricClientEntrypoint implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        GalroFenApi.LOG.info("Initializing {} Client", "galrofen_api");
    }

    /**
     * Reads the language code on each call rather than caching it, and returns "en_us" when the
     * language manager is null.
     */
    static String getSelected() {
        LanguageManager languageManager = Minecraft.getInstance().getLanguageManager();
        if (languageManager != null) {
            return languageManager.getSelected();
        }
        return "en_us";
    }

    public static class Listener implements ResourceManagerReloadListener {
        @Override
        public void onResourceManagerReload(ResourceManager resourceManager) {
            // Runs on each resource reload, so the locale follows the current language setting.
            GalroFenApi.reloadLocale(FabricClientEntrypoint.getSelected());
        }
    }
}
