/*
 * Builds a sample chapter in development environments only, exercising many quest, task and reward
 * kinds. The constructor creates the "test" chapter in the tech group, and build fills it with
 * five linked quests, so build depends on the chapter the constructor made.
 */
package net.galrofen.api.quests;

import java.util.List;

import net.galrofen.api.GalroFenApi;
import net.galrofen.api.abstr.AbstractChapter;
import net.galrofen.api.abstr.AbstractQuest;
import net.galrofen.api.abstr.AbstractRewardTable;
import net.galrofen.api.ftb.FtbInvis;
import net.galrofen.api.ftb.FtbShape;
import net.galrofen.api.platform.Platform;
import net.galrofen.api.util.ChanceSettings;
import net.galrofen.api.util.Utils;

public class SampleBuilder implements QuestBuilder {
    /**
     * Stays null outside development, since the constructor only sets it when isActive is true.
     */
    public AbstractChapter TEST;

    public static SampleBuilder INSTANCE = new SampleBuilder();

    /**
     * Reading QuestbookBuilder.INSTANCE here forces that class to initialise first, so the tech
     * group exists before the chapter is added to it.
     */
    public SampleBuilder() {
        if (isActive()) {
            TEST = QuestbookBuilder.INSTANCE.CHAPTER_GROUP_TECH.addChapter("test")
                    .withTitle("Test chapter")
                    .withIcon("minecraft:birch_planks");
            TEST.ftbSetDefaultShape(FtbShape.RSQUARE);
        }
    }

    /**
     * Uses TEST without a null check, so call it through tryBuild, which skips it when isActive is
     * false.
     */
    public void build() {
        GalroFenApi.LOG.info("Building test quests");

        // Quests sit on a row at x -2, 0 and 2 with y 0, while test3 sits off the row at (0.5,
        // 1.5) and test4 at (0, -1).
        AbstractQuest QUEST0 = TEST.addQuest("test0", -2.0, 0.0)
                .withTitle("Get any logs").withSubtitle("miu")
                .withDescription(Utils.list("miumiu"));

        QUEST0.addItemTagTask("task1", Utils.count("minecraft:logs", 3))
                .withTitle("Get 3 of any log");

        AbstractQuest QUEST1 = TEST.addQuest("test1", 0.0, 0.0)
                .withTitle("Birch")
                .withDescription(Utils.list("get a log :3\nbottom text\nnya"))
                .withDependencies(List.of(QUEST0));

        QUEST1.addItemTask("task2", Utils.count("minecraft:birch_log", 1));

        // Stored values: oak door count 3 chance 2.0, spruce door count 1 chance 2.0, birch door
        // count 3 chance 1.0, jungle door count 1 chance 1.0, and empty 1.0.
        ChanceSettings testSettings = new ChanceSettings()
                .withCount("minecraft:oak_door", 3, 2.0)
                .with("minecraft:spruce_door", 2.0)
                .withCount("minecraft:birch_door", 3)
                .with("minecraft:jungle_door")
                .withEmpty(1.0);

        AbstractRewardTable TABLE = TEST.addRewardTable("sample_table", testSettings).withIcon("minecraft:oak_door");

        // The same table backs both the chance reward and the choice reward.
        QUEST1.addChanceReward("r1", TABLE);
        QUEST1.addChoiceReward("r2", TABLE);

        QUEST1.addItemReward("r3", Utils.count("minecraft:acacia_button", 10));

        QUEST1.addXpReward("r4", 100);
        QUEST1.addXpLevelsReward("r5", 2);

        AbstractQuest QUEST2 = TEST.addQuest("test2", 2.0, 0.0)
                .withTitle("Birch 25").withDescription(Utils.list("get a buncha logs :3"))
                .withDependencies(List.of(QUEST1))
                .withIcon("minecraft:iron_axe");

        QUEST2.addItemTask("task2", Utils.count("minecraft:birch_log", 100));
        QUEST2.setFtbInvis(FtbInvis.UNTIL_DEPS_COMPLETE);
        QUEST2.setFtbIconSize(2.0);

        // test3 depends on both test1 and test2, is marked optional, and mixes hunt, dimension,
        // biome, advancement, structure, checkmark and pet tasks; the dimension task is itself
        // optional.
        AbstractQuest QUEST3 = TEST.addQuest("test3", 0.5, 1.5)
                .withTitle("creepers").withSubtitle("minecraft:creeper_head")
                .withDescription(Utils.list("get a buncha logs :3"))
                .withDependencies(List.of(QUEST1, QUEST2))
                .withIcon("minecraft:creeper_head")
                .withFtbShape(FtbShape.HEXAGON)
                .optional();

        QUEST3.addHuntTask("task3", Utils.count("minecraft:creeper", 7))
                .withIcon("minecraft:creeper_head");

        QUEST3.addDimensionTask("task4", "minecraft:the_end")
                .optional();
        QUEST3.addBiomeTask("task5", "minecraft:cherry_grove");
        QUEST3.addAdvancementTask("task6", "minecraft:adventure/read_power_of_chiseled_bookshelf");
        QUEST3.addStructureTask("task7", "minecraft:swamp_hut");

        QUEST3.addCheckmarkTask("task8")
                .withTitle("I Voted!");

        QUEST3.addPetTask("task9", "minecraft:cat");

        QUEST3.setDepsEither();
        QUEST3.ftbHideIncomingLines();
        QUEST3.setFtbSize(2.0);

        AbstractQuest QUEST4 = TEST.addQuest("test4", 0.0, -1.0)
                .withTitle("Sample of item list")
                .withDependencies(List.of(QUEST1));
        // The final argument 2 is passed as the count for the two-door list.
        QUEST4.addItemListTask("task9", List.of(
                "minecraft:birch_door",
                "minecraft:birch_trapdoor"
        ), 2);
    }

    /**
     * Ties the sample to Platform.INSTANCE.isDevelopment, so both construction and tryBuild skip
     * it in production.
     */
    public boolean isActive() {
        return Platform.INSTANCE.isDevelopment();
    }
}
