/*
 * Defines the rewards attached to a quest, each rendered as a brace-wrapped block by build(). The
 * base class stores the type string and an id generated from the quest's sid plus the local id.
 * Each subclass calls super.build() for those two lines and adds its own keys around them.
 */
package net.galrofen.api.ftb;

import net.galrofen.api.abstr.AbstractReward;
import net.galrofen.api.util.StringWithAmount;

public class FtbReward implements AbstractReward {
    String type;
    String id;

    FtbReward(FtbQuest parent, String id, String type) {
        this.type = type;
        // The id is made by passing "<quest sid>.<id>" to FtbUtils.genFtbId, so the same local id
        // on different quests gives genFtbId different inputs.
        this.id = FtbUtils.genFtbId(parent.sid + "." + id);
    }

    /**
     * Returns only the id and type lines, without braces; subclasses add the braces and pass the
     * body through FtbUtils.addTab.
     */
    public String build() {
        return "id: \"" + id + "\"\n" +
                "type: \"" + type + "\"";
    }

    public static class Item extends FtbReward {
        StringWithAmount item;

        public Item(FtbQuest parent, String id, StringWithAmount item) {
            super(parent, id, "item");
            this.item = item;
        }

        @Override
        public String build() {
            // Puts count before the id and type lines, then the item id formatted by
            // FtbUtils.formatItem.
            return "{\n" + FtbUtils.addTab("count: " + item.count() + "\n" +
                    super.build() + "\n" +
                    "item: " + FtbUtils.formatItem(item.id())) + "\n}";
        }
    }

    public static class FtbTableReward extends FtbReward {
        FtbRewardTable table;

        public FtbTableReward(FtbQuest parent, String id, String type, FtbRewardTable table) {
            super(parent, id, type);
            this.table = table;
        }

        @Override
        public String build() {
            // table_id is the table's numeric longId, written unquoted, unlike the quoted hex id
            // that the table writes for itself.
            return "{\n" + FtbUtils.addTab(super.build() + "\n" +
                    "table_id: " + table.longId) + "\n}";
        }
    }

    public static class Chance extends FtbTableReward {
        public Chance(FtbQuest parent, String id, FtbRewardTable table) {
            super(parent, id, "loot", table);
        }
    }

    public static class Choice extends FtbTableReward {
        public Choice(FtbQuest parent, String id, FtbRewardTable table) {
            super(parent, id, "choice", table);
        }
    }

    public static class Xp extends FtbReward {
        int xp;

        public Xp(FtbQuest parent, String id, int xp) {
            super(parent, id, "xp");
            this.xp = xp;
        }

        @Override
        public String build() {
            return "{\n" + FtbUtils.addTab(super.build() + "\n" +
                    "xp: " + xp) + "\n}";
        }
    }

    public static class XpLevels extends FtbReward {
        int xp;

        public XpLevels(FtbQuest parent, String id, int xp) {
            super(parent, id, "xp_levels");
            this.xp = xp;
        }

        @Override
        public String build() {
            return "{\n" + FtbUtils.addTab(super.build() + "\n" +
                    "xp_levels: " + xp) + "\n}";
        }
    }
}
