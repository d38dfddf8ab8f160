// Stand-in for NeoForge's loader and the game (hosts, not rebuilt here), with FTB Quests' server
// played by the replacements in dev.ftb: it gives the loader a game folder and the mods, loads
// galrofen_api as the loader does, starts the server, loads the quest book that was written, and
// lets a player right-click an entity of each type named.
//
// Arguments: [--gameDir FOLDER] [--dev] [--client] [ENTITY_ID ...]; the game folder is run.
package net.neoforged.fml.loading;

import dev.ftb.mods.ftblibrary.client.util.ClientUtils;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.galrofen.api.ftb.PetTask;
import net.galrofen.api.platform.neoforge.NeoforgeEntrypoint;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

public class GameLauncher {
	public static void main(String[] args) throws Exception {
		Path gameDir = Path.of("run");
		boolean development = false;
		boolean client = false;
		List<String> entityIds = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
				case "--gameDir" -> gameDir = Path.of(args[++i]);
				case "--dev" -> development = true;
				case "--client" -> client = true;
				default -> entityIds.add(args[i]);
			}
		}

		setUp(gameDir, development, "galrofen_api", "ftbquests", "ftbfiltersystem", "ftbxmodcompat");
		loadMod(NeoforgeEntrypoint.class, client);
		NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
		ServerQuestFile.load(FMLPaths.CONFIGDIR.get().resolve("ftbquests").resolve("quests"));

		Level serverLevel = new Level();
		ServerPlayer player = new ServerPlayer(serverLevel, UUID.randomUUID());
		Player clientPlayer = new Player(ClientUtils.getClientLevel(), player.getUUID());
		clientPlayer.setShiftKeyDown(true);
		for (String id : entityIds) {
			EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(id));
			Entity target = type == null ? null : type.create(serverLevel, EntitySpawnReason.TRIGGERED);
			if (target == null) {
				System.out.println("No entity of type " + id + " can be made");
				continue;
			}
			NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, target));
			List<PetTask> tasks = ServerQuestFile.getInstance().collect(PetTask.class);
			if (tasks.isEmpty()) {
				System.out.println("Right-clicked " + id + "; the quest book has no pet task");
			}
			for (PetTask task : tasks) {
				long progress = ServerQuestFile.getInstance().getTeamData(player).orElseThrow().getProgress(task);
				System.out.printf("After right-clicking %s: pet task %016X for %s at progress %d/%d%n",
						id, task.id, task.entity, progress, task.getMaxProgress());
			}
			if (client) {
				Level clientLevel = ClientUtils.getClientLevel();
				int before = clientLevel.particles.size();
				NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(clientPlayer, type.create(clientLevel, EntitySpawnReason.TRIGGERED)));
				System.out.println("Hearts on the client after sneaking and right-clicking " + id + ": "
						+ clientLevel.particles.subList(before, clientLevel.particles.size()));
			}
		}
	}

	/**
	 * The loader's state before any mod is touched: the game folder, whether it runs in
	 * development, and the mods loaded, each in the file that holds this build.
	 */
	public static void setUp(Path gameDir, boolean development, String... modIds) throws Exception {
		FMLPaths.setGameDir(gameDir);
		FMLEnvironment.production = !development;
		Path file = Path.of(GameLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		ModList.setMods(Arrays.stream(modIds).map(id -> new ModList.ModInfo(id, file)).toList());
	}

	/**
	 * Constructs the @Mod class and registers the @SubscribeEvent methods of it and its nested
	 * @EventBusSubscriber classes for this side, as the loader does; on a client, client setup
	 * follows.
	 */
	public static Object loadMod(Class<?> modClass, boolean client) throws ReflectiveOperationException {
		if (!modClass.isAnnotationPresent(Mod.class)) {
			throw new IllegalArgumentException(modClass + " is no @Mod");
		}
		// Only a no-argument constructor is used; the loader can also pass the mod's bus,
		// container and side.
		Object mod = modClass.getDeclaredConstructor().newInstance();
		Dist side = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
		List<Class<?>> classes = new ArrayList<>(List.of(modClass));
		// Only nested classes are looked at; the loader finds @EventBusSubscriber classes anywhere
		// in the mod.
		classes.addAll(List.of(modClass.getDeclaredClasses()));
		for (Class<?> c : classes) {
			EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
			if (subscriber != null && Arrays.asList(subscriber.value()).contains(side)) {
				NeoForge.EVENT_BUS.register(c);
			}
		}
		if (client) {
			// Posted on the game bus here; the loader posts client setup on the mod's own bus.
			NeoForge.EVENT_BUS.post(new FMLClientSetupEvent());
		}
		return mod;
	}
}
