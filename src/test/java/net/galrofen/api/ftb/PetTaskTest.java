/*
 * Starts a game with the FTB mods, loads the mod and posts the server start so that the quest book
 * is written. It then loads that book through ServerQuestFile and keeps its first pet task.
 * rightClick posts an entity-interaction event for a new entity of a given type and returns the
 * player's team data from the current quest file. The tests check which clicks complete the task,
 * hearts on the client, saving and sending the target entity, and the config choice. All tests
 * share one server level and the static task, and one of them swaps the current quest file and
 * restores it.
 */
package net.galrofen.api.ftb;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.client.util.ClientUtils;
import dev.ftb.mods.ftblibrary.util.NameMap;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.galrofen.api.platform.neoforge.NeoforgeEntrypoint;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.GameLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The sample chapter's pet task for a cat, loaded by the quest file from the book that the mod
 * wrote at server start.
 */
class PetTaskTest {
	@TempDir
	static Path game;
	static PetTask task;
	/**
	 * A single server level is shared by every test, so its particle list keeps whatever any
	 * earlier test spawned on it.
	 */
	static Level level = new Level();

	@BeforeAll
	static void start() throws Exception {
		GameLauncher.setUp(game, true, "galrofen_api", "ftbquests", "ftbfiltersystem", "ftbxmodcompat");
		GameLauncher.loadMod(NeoforgeEntrypoint.class, false);
		NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
		// The assertions below imply that this task's target is minecraft:cat, the default choice
		// and the source of the alt title "Pet: Cat".
		task = firstPetTask(FMLPaths.CONFIGDIR.get().resolve("ftbquests/quests"));
	}

	static PetTask firstPetTask(Path quests) throws Exception {
		// The tests rely on load also making the loaded file the one getInstance returns. That is
		// why rightClick sees the second world's task after it is loaded.
		return ServerQuestFile.load(quests).collect(PetTask.class).getFirst();
	}

	static Entity entity(String type, Level level) {
		return BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(type)).create(level, EntitySpawnReason.TRIGGERED);
	}

	static TeamData rightClick(ServerPlayer player, String type) {
		// orElseThrow fails the test if the player has no team data in the current quest file.
		NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, entity(type, level)));
		return ServerQuestFile.getInstance().getTeamData(player).orElseThrow();
	}

	@Test
	void rightClickingAnEntityOfTheTaskTypeCompletesIt() {
		ServerPlayer player = new ServerPlayer(level, UUID.randomUUID());
		// A creeper first leaves progress at 0, showing that a wrong entity type does not count.
		// The cat then completes the task.
		assertEquals(0, rightClick(player, "minecraft:creeper").getProgress(task));
		assertTrue(rightClick(player, "minecraft:cat").isCompleted(task));
	}

	@Test
	void aPetTaskOfAQuestFileLoadedLaterCompletes() throws Exception {
		rightClick(new ServerPlayer(level, UUID.randomUUID()), "minecraft:cat");
		Path world = game.resolve("second world");
		Files.createDirectories(world.resolve("chapters"));
		// A minimal JSON5 quest file holding one pet task for minecraft:wolf.
		Files.writeString(world.resolve("chapters/pets.json5"),
				"{quests: [{id: \"1\", tasks: [{id: \"2\", type: \"galrofen_api:pet\", entity: \"minecraft:wolf\"}]}]}");
		PetTask wolf = firstPetTask(world);
		assertTrue(rightClick(new ServerPlayer(level, UUID.randomUUID()), "minecraft:wolf").isCompleted(wolf));
		// The original book is loaded again and the task reassigned, otherwise the wolf file would
		// stay current for the other tests.
		task = firstPetTask(FMLPaths.CONFIGDIR.get().resolve("ftbquests/quests"));
	}

	@Test
	void fakePlayersPausedTeamsAndLockedQuestsMakeNoProgress() {
		// The FTB Platform stub treats a player as fake by instanceof FakePlayer.
		assertEquals(0, rightClick(new FakePlayer(level, UUID.randomUUID()), "minecraft:cat").getProgress(task));

		ServerPlayer paused = new ServerPlayer(level, UUID.randomUUID());
		ServerQuestFile.getInstance().getTeamData(paused).orElseThrow().progressionPaused = true;
		assertEquals(0, rightClick(paused, "minecraft:cat").getProgress(task));

		ServerPlayer locked = new ServerPlayer(level, UUID.randomUUID());
		// Locking the task's quest for this player's team must block progress just as a paused
		// team does.
		ServerQuestFile.getInstance().getTeamData(locked).orElseThrow().lockedQuests.add(task.getQuest());
		assertEquals(0, rightClick(locked, "minecraft:cat").getProgress(task));
	}

	@Test
	void heartsShowOnTheClientOnlyWhileSneaking() {
		// The client level from ClientUtils is separate from the shared server level, so hearts on
		// one never show up on the other.
		Level clientLevel = ClientUtils.getClientLevel();
		Player player = new Player(clientLevel, UUID.randomUUID());
		NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, entity("minecraft:cat", clientLevel)));
		// Without sneaking, no particle is spawned.
		assertEquals(0, clientLevel.particles.size());
		player.setShiftKeyDown(true);
		NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, entity("minecraft:cat", clientLevel)));
		assertEquals(ParticleTypes.HEART, clientLevel.particles.getFirst().type());

		ServerPlayer serverPlayer = new ServerPlayer(level, UUID.randomUUID());
		serverPlayer.setShiftKeyDown(true);
		rightClick(serverPlayer, "minecraft:cat");
		// A sneaking server player also gets no hearts, because they appear only on the client
		// level.
		assertEquals(0, level.particles.size());
	}

	@Test
	void entityIsSavedLoadedAndSentOverTheNetwork() {
		PetTask wolf = new PetTask(1L, task.getQuest());
		wolf.entity = "minecraft:wolf";
		Json5Object saved = new Json5Object();
		// The target entity must survive both a JSON5 round trip and a network round trip, each
		// time read into a fresh task with the same id and quest.
		wolf.writeData(saved, null);
		PetTask loaded = new PetTask(1L, task.getQuest());
		loaded.readData(saved, null);
		assertEquals("minecraft:wolf", loaded.entity);

		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		wolf.writeNetData(buffer);
		PetTask received = new PetTask(1L, task.getQuest());
		received.readNetData(buffer);
		assertEquals("minecraft:wolf", received.entity);
	}

	@Test
	void entityChoiceListsLivingTypesByNameAndTheTaskShowsItsEntity() {
		EditableConfigGroup config = new EditableConfigGroup();
		task.fillConfigGroup(config);
		// The entity choice is expected to be the first entry the task adds.
		EditableConfigGroup.EnumEntry<?> entry = config.entries.getFirst();
		assertEquals("entity", entry.id());
		NameMap<?> choice = entry.nameMap();
		// Only living entity types are offered, in alphabetical order of id.
		assertEquals(List.of("minecraft:cat", "minecraft:creeper", "minecraft:pig", "minecraft:wolf"), choice.values);
		assertEquals("minecraft:cat", choice.defaultValue);
		// The display name is followed by the id in brackets, for example "Cat [minecraft:cat]".
		// The cast is needed because the entry's map is wildcard-typed.
		assertEquals("Cat [minecraft:cat]", ((NameMap<String>) choice).name.apply("minecraft:cat").getString());

		assertEquals("Pet: Cat", task.getAltTitle().getString());
		assertEquals("minecraft:textures/particle/heart.png", task.getAltIcon().texture());
	}
}
