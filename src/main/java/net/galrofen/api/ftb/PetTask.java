/*
 * Defines a custom FTB Quests task that completes when a player acts on a living entity of a
 * chosen type; one match is enough. `trigger(player, entity)` forwards server-side calls to
 * `trySubmit`, which walks every `PetTask` in the current quest file and submits to those the
 * player's team can still progress. On the client, while sneaking, it spawns heart particles
 * instead. The chosen type id lives in the entity field, is edited through a lazily built list of
 * living entity types, and is saved to json5 and the network under that field.
 */
package net.galrofen.api.ftb;

import de.marhali.json5.Json5Object;
import de.marhali.json5.Json5Primitive;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.client.util.ClientUtils;
import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftblibrary.platform.Platform;
import dev.ftb.mods.ftblibrary.util.Lazy;
import dev.ftb.mods.ftblibrary.util.NameMap;
import dev.ftb.mods.ftbquests.FTBQuests;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.task.Task;
import dev.ftb.mods.ftbquests.quest.task.TaskClient;
import dev.ftb.mods.ftbquests.quest.task.TaskType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.galrofen.api.GalroFenApi;

public class PetTask extends Task {
    /**
     * Built on first `get()`, which happens when the config group is first filled; the scan needs
     * a client level.
     */
    private static final Lazy<NameMap<String>> entityNameMap = Lazy.of(PetTask::scanEntityTypes);

    public static String CAT = "minecraft:cat";

    /**
     * Registry id string, compared as exact text against the entity's type key.
     */
    public String entity = CAT;

    public PetTask(long id, Quest q) {
        super(id, q);
    }

    @Override
    public TaskType getType() {
        return FtbInit.PET;
    }

    @Override
    public MutableComponent getAltTitle() {
        // For example, "minecraft:cat" becomes the key "entity.minecraft.cat", shown in gold after
        // the task label.
        return Component.translatable("openquestsapi.task.pet").append(": ").append(Component.translatable("entity." + toLanguageKey(entity)).withStyle(ChatFormatting.GOLD));
    }

    public static String toLanguageKey(String e) {
        return e.replace(":", ".");
    }

    @Override
    public long getMaxProgress() {
        // A single matching entity completes the task.
        return 1L;
    }

    public static void spawnParticles(final Entity entity) {
        // Each speed is a Gaussian draw scaled by 0.02. The particle appears at a random point
        // within the entity's box, raised by half its height.
        final double xSpeed = GalroFenApi.random.nextGaussian() * 0.02D;
        final double ySpeed = GalroFenApi.random.nextGaussian() * 0.02D;
        final double zSpeed = GalroFenApi.random.nextGaussian() * 0.02D;
        entity.level().addParticle(ParticleTypes.HEART, entity.getRandomX(1.0D), entity.getRandomY() + entity.getBbHeight() / 2.0F, entity.getRandomZ(1.0D), xSpeed, ySpeed, zSpeed);
    }

    public void submit(TeamData teamData, LivingEntity e) {
        // The completion check avoids rewriting progress; on a match, progress jumps straight to
        // the maximum of 1.
        if(!teamData.isCompleted(this) && match(e)) {
            teamData.setProgress(this, 1L);
        }
    }

    private boolean match(LivingEntity e) {
        return entity.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString());
    }

    public static void trigger(Player player, Entity entity) {
        // Server-side submission comes before the sneak check, so it happens whether or not the
        // player is sneaking.
        if (player instanceof ServerPlayer && entity instanceof LivingEntity) {
            trySubmit((ServerPlayer) player, (LivingEntity) entity);
        }

        if (!player.isShiftKeyDown()) return;
        // client side: show hearts while sneaking
        if (!(player instanceof ServerPlayer) && entity instanceof LivingEntity) {
            spawnParticles(entity);
        }
    }

    public static void trySubmit(ServerPlayer player, LivingEntity entity) {
        // Fake players never progress pet tasks.
        if (Platform.get().misc().isFakePlayer(player)) {
            return;
        }
        // Collected from the current quest file on each right-click, so a reloaded file or a
        // PetTask added in the editor is seen.
        var file = ServerQuestFile.getInstance();
        var tasks = file.collect(PetTask.class);
        if (!tasks.isEmpty()) {
            file.getTeamData(player).ifPresent(data -> {
                if (!data.isProgressionPaused(player)) {
                    for (var task : tasks) {
                        // Skips tasks already at full progress and tasks whose quest cannot be
                        // started yet; `submit` still rechecks completion.
                        if (data.getProgress(task) < task.getMaxProgress() && data.canStartTasks(task.getQuest())) {
                            task.submit(data, entity);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void fillConfigGroup(EditableConfigGroup config) {
        super.fillConfigGroup(config);
        // CAT is passed as the default for the entity choice.
        config.addEnum("entity", entity, v -> entity = v, entityNameMap.get(), CAT);
    }

    @Override
    public TaskClient client() {
        // The task has no client-side behaviour.
        return TaskClient.NoOp.INSTANCE;
    }

    private static NameMap<String> scanEntityTypes() {
        List<String> ids = new ArrayList<>();
        BuiltInRegistries.ENTITY_TYPE.forEach(type -> {
            final String typeId = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
            try {
                // Each type is instantiated in the client level just to test whether it is living.
                // Types whose creation throws are logged and left out of the list.
                Entity e = type.create(ClientUtils.getClientLevel(), EntitySpawnReason.TRIGGERED);
                if (e instanceof LivingEntity) {
                    ids.add(typeId);
                }
            } catch (Exception e) {
                // include the exception message for better debugging info
                FTBQuests.LOGGER.warn("Entity creation failed during pet task scanning for {}: {}", typeId, e.getMessage());
            }
        });
        // Sorted by translated display name in the current language, so the order depends on the
        // client's language.
        ids.sort((r1, r2) -> {
            final Component c1 = Component.translatable("entity." + toLanguageKey(r1));
            final Component c2 = Component.translatable("entity." + toLanguageKey(r2));
            return c1.getString().compareTo(c2.getString());
        });
        // Each entry shows its translated name followed by its registry id in gray brackets; CAT
        // is the default.
        return NameMap.of(CAT, ids)
                .name(id -> Component.translatable("entity." + toLanguageKey(id))
                        .append(Component.empty().withStyle(ChatFormatting.GRAY).append(" [").append(Component.literal(id)).append("]")))
                .icon(PetTask::getIconForEntityType)
                .create();
    }

    private static Icon<?> getIconForEntityType(String typeId) {
        // Returns the same heart texture for every type id.
        return Icon.getIcon("minecraft:textures/particle/heart.png");
    }

    @Override
    public Icon<?> getAltIcon() {
        return getIconForEntityType(entity);
    }

    @Override
    public void writeData(Json5Object nbt, HolderLookup.Provider registries) {
        super.writeData(nbt, registries);
        // Stored under "entity", the same key `FtbTask.Pet` writes into generated files.
        nbt.add("entity", Json5Primitive.fromString(entity));
    }

    @Override
    public void readData(Json5Object nbt, HolderLookup.Provider registries) {
        super.readData(nbt, registries);
        // Restores the value `writeData` stored under "entity".
        entity = nbt.get("entity").getAsString();
    }

    @Override
    public void writeNetData(RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);
        // The entity string follows the superclass data; `readNetData` reads in the same order.
        buffer.writeUtf(entity);
    }

    @Override
    public void readNetData(RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);
        entity = buffer.readUtf();
    }

}
