/*
 * Sets up the common Fabric side: it initialises GalroFenApi at mod load, runs its build step at
 * server start, and passes each player–entity use to PetTask.trigger.
 */
package net.galrofen.api.platform.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.world.InteractionResult;
import net.galrofen.api.GalroFenApi;
import net.galrofen.api.ftb.PetTask;

public class FabricEntrypoint implements ModInitializer {
    @Override
    public void onInitialize() {
        GalroFenApi.init();
        // SERVER_STARTING fires on each server start, so build can run more than once per game
        // session.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            GalroFenApi.build();
        });
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            PetTask.trigger(player, entity);
            // PASS leaves the interaction unhandled, so the trigger never blocks vanilla or other
            // mods' behaviour.
            return InteractionResult.PASS;
        });

    }
}
