/*
 * Wires the mod's common and client startup into Forge. Construction runs GalroFenApi.init and
 * attaches two static handlers to the Forge game event bus: one calls GalroFenApi.build when a
 * server is about to start, the other passes entity interactions to PetTask. On the client, setup
 * stores the selected language as GalroFenApi.defaultLocale and registers a listener that
 * re-applies the selected language on every resource reload.
 */
package net.galrofen.api.platform.forge;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.galrofen.api.GalroFenApi;
import net.galrofen.api.ftb.PetTask;

@Mod("galrofen_api")
@Mod.EventBusSubscriber(modid = "galrofen_api", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ForgeEntrypoint {
    public ForgeEntrypoint() {
        GalroFenApi.init();

        // Both handlers go on the game event bus, not the mod bus; addListener infers each event
        // type from the method reference's parameter.
        final IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.addListener(ForgeEntrypoint::aboutToStart);
        bus.addListener(ForgeEntrypoint::entityInteract);
    }

    public static void aboutToStart(ServerAboutToStartEvent event) {
        // Runs on every server start, so a client opening several worlds builds again for each
        // one.
        GalroFenApi.build();
    }

    public static void entityInteract(PlayerInteractEvent.EntityInteractSpecific event) {
        // getEntity is the interacting player and getTarget the entity that was clicked.
        PetTask.trigger(event.getEntity(), event.getTarget());
    }

    @Mod.EventBusSubscriber(modid = "galrofen_api", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            GalroFenApi.LOG.info("Initializing {} Client", "galrofen_api");

            // Set only once, at client setup; later language changes go through reloadLocale and
            // leave this field as it is.
            GalroFenApi.defaultLocale = Minecraft.getInstance().getLanguageManager().getSelected();
            GalroFenApi.LOG.info("Default locale set to {}", GalroFenApi.defaultLocale);
            ((ReloadableResourceManager)Minecraft.getInstance().getResourceManager()).registerReloadListener(new Listener());
        }

        public static class Listener implements ResourceManagerReloadListener {
            @Override
            public void onResourceManagerReload(ResourceManager manager) {
                // Reads the selection at reload time, so a language picked in the options screen
                // reaches GalroFenApi when the resources reload.
                GalroFenApi.reloadLocale(Minecraft.getInstance().getLanguageManager().getSelected());
            }
        }
    }
}
