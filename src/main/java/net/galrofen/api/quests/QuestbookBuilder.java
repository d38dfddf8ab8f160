/*
 * Creates the three top-level chapter groups on GalroFenApi.QUESTS when constructed, so other
 * builders can add chapters to them; its own build step does nothing.
 */
package net.galrofen.api.quests;

import net.galrofen.api.GalroFenApi;
import net.galrofen.api.abstr.AbstractChapterGroup;

public class QuestbookBuilder implements QuestBuilder {

    public AbstractChapterGroup CHAPTER_GROUP_TECH;
    public AbstractChapterGroup CHAPTER_GROUP_MAGIC;
    public AbstractChapterGroup CHAPTER_GROUP_EXPLORATION;

    /**
     * Built during class initialisation, so the groups exist as soon as another class first
     * touches INSTANCE; GalroFenApi.QUESTS has to be set by then.
     */
    public static QuestbookBuilder INSTANCE = new QuestbookBuilder();
    public QuestbookBuilder() {
        if(isActive()) {
            GalroFenApi.LOG.info("Building chapter groups");
            CHAPTER_GROUP_EXPLORATION = GalroFenApi.QUESTS.addChapterGroup("exploration").withTitle("Open Quests - Exploration");
            CHAPTER_GROUP_MAGIC = GalroFenApi.QUESTS.addChapterGroup("magic").withTitle("Open Quests - Magic");
            CHAPTER_GROUP_TECH = GalroFenApi.QUESTS.addChapterGroup("tech").withTitle("Open Quests - Tech");
        }
    }

    public void build() {

    }

    public boolean isActive() {
        return true;
    }
}
