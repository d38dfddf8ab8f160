/*
 * Mod entry point: constructing it initialises the API and hooks entity interaction, each server
 * start triggers the quest build, and a client-only subscriber logs client setup.
 */
package net.galrofen.api.platform.neoforge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.galrofen.api.GalroFenApi;

@Mod("galrofen_api")
@EventBusSubscriber
public class NeoforgeEntrypoint {

	/**
	 * init runs before the listener is added, so interaction events reach onEntityInteract only
	 * after the API is initialised; the listener sits on the game event bus.
	 */
	public NeoforgeEntrypoint() {
		GalroFenApi.init();

		IEventBus bus = NeoForge.EVENT_BUS;
		bus.addListener(PlayerInteractEvent.EntityInteractSpecific.class,
				event -> GalroFenApi.onEntityInteract(event.getEntity(), event.getTarget())
		);
	}

	/**
	 * Fires before every server start, including each single-player world load, so
	 * GalroFenApi.build can run more than once in a session.
	 */
	@SubscribeEvent public static void onServerAboutToStart(ServerAboutToStartEvent event) {
		GalroFenApi.build();
	}

	@EventBusSubscriber(modid = "galrofen_api", value = Dist.CLIENT)
	public static class ClientEvents {
		@SubscribeEvent public static void onClientSetup(FMLClientSetupEvent event) {
			GalroFenApi.LOG.info("Initializing {} Client", "galrofen_api");

		}
	}
}
