/*
 * Registers the FTB pet task type when the interface is first initialized and forwards entity
 * interactions to PetTask.
 */
package net.galrofen.api.ftb;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.quest.task.TaskType;
import dev.ftb.mods.ftbquests.quest.task.TaskTypes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.galrofen.api.GalroFenApi;
import net.galrofen.api.util.Utils;

public interface FtbInit {

	/**
	 * Runs once when FtbInit is initialized, which happens on the first call to either static
	 * method.
	 */
	TaskType PET = TaskTypes.register(Utils.id(
			GalroFenApi.MOD_ID + ":pet"), PetTask::new, () -> Icon.getIcon("minecraft:textures/particle/heart.png")
	);

	static void register() {
		// static init
	}

	static void onEntityInteract(Player player, Entity target) {
		PetTask.trigger(player, target);
	}
}
