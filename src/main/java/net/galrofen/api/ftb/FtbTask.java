/*
 * Builds the text of FTB Quests task entries: a task is configured through chained setters, then
 * `build()` returns its block. The base `build()` emits only the shared lines (icon, id, optional
 * flag, title), each indented by one tab. Each subclass wraps those lines in braces and appends
 * its own type-specific keys. Ids come from `FtbUtils.genFtbId` over a dotted quest-and-task path,
 * and the icon, item and filter blocks are laid out by `FtbUtils` helpers.
 */
package net.galrofen.api.ftb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galrofen.api.abstr.AbstractTask;
import net.galrofen.api.util.StringWithAmount;

import org.jetbrains.annotations.Nullable;

public class FtbTask implements AbstractTask {
    public String id;
    /**
     * Dotted path made of the parent quest's sid and this task's id; for example, quest sid
     * "intro.q1" and id "t1" give "intro.q1.t1". It is the only input to the generated id.
     */
    public String sid;
    public boolean optional = false;
    public @Nullable String iconItemId;
    /**
     * Locale to text; of all entries, only the one `getDefaultLocale` picks reaches `build()`.
     */
    public Map<String, String> title = new HashMap<>();

    public FtbTask(FtbQuest parent, String id) {
        sid = parent.sid + "." + id;
        // The id depends on sid alone, so rebuilding with the same quest and task names yields the
        // same id on every run.
        this.id = FtbUtils.genFtbId(sid);
    }

    @Override
    public AbstractTask withIcon(String icon) {
        iconItemId = icon;
        return this;
    }

    @Override
    public AbstractTask withTitle(Map<String, String> title) {
        // The given map is stored as is, so later `withTitle(locale, title)` calls write into that
        // same map.
        this.title = title;
        return this;
    }

    @Override
    public AbstractTask withTitle(String locale, String title) {
        this.title.put(locale, title);
        return this;
    }

    @Override
    public AbstractTask optional() {
        optional = true;
        return this;
    }

    public String build() {
        // `GalroFenApi.defaultLocale` is tried first, then "en_us"; a title in neither locale
        // gives an empty string and the title line is left out.
        var t = FtbUtils.getDefaultLocale(title);
        // The icon block is empty when no icon was set and otherwise already ends in a newline, so
        // the id line can follow directly.
        return FtbUtils.buildIcon(iconItemId, true) +
                "\tid: \"" + id + "\"\n" +
                (optional ? "\toptional_task: true\n" : "") +
                (t.isEmpty() ? "" : "\ttitle: \"" + t + "\"\n");
    }

    public static class Item extends FtbTask {
        public StringWithAmount item;
        public Item(FtbQuest parent, String id, StringWithAmount item) {
            super(parent, id);
            this.item = item;
        }

        @Override
        public String build() {
            // A count line is written only above 1: count 1 gives no line, and 16 gives "\tcount:
            // 16". `addTabInline` indents the item block's inner lines so that it nests under
            // "\titem:".
            return "{\n" +
                    super.build() +
                    (item.count() > 1 ? "\tcount: " + item.count() + "\n" : "") +
                    "\titem:" + FtbUtils.addTabInline(FtbUtils.formatItem(item.id())) + "\n" +
                    "\ttype: \"item\"\n" +
                    "}";
        }
    }
    public static class ItemTag extends FtbTask {
        public StringWithAmount item;
        public ItemTag(FtbQuest parent, String id, StringWithAmount item) {
            super(parent, id);
            this.item = item;
        }
        @Override
        public String build() {
            // Same layout as `Item`, but the item is a smart filter matching the tag, and the type
            // stays "item".
            return "{\n" +
                    super.build() +
                    (item.count() > 1 ? "\tcount: " + item.count() + "\n" : "") +
                    "\titem:" + FtbUtils.addTabInline(FtbUtils.formatItemTag(item.id())) + "\n" +
                    "\ttype: \"item\"\n" +
                    "}";
        }
    }
    public static class ItemList extends FtbTask {
        public List<String> item; public int amount;
        public ItemList(FtbQuest parent, String id, List<String> item, int amount) {
            super(parent, id);
            this.item = item;
            this.amount = amount;
        }

        @Override
        public String build() {
            // The amount is held separately from the ids; the filter matches any of the listed
            // items.
            return "{\n" +
                    super.build() +
                    (amount > 1 ? "\tcount: " + amount + "\n" : "") +
                    "\titem:" + FtbUtils.addTabInline(FtbUtils.formatItemList(item)) + "\n" +
                    "\ttype: \"item\"\n" +
                    "}";
        }
    }
    public static class Hunt extends FtbTask {
        public StringWithAmount entity;
        public Hunt(FtbQuest parent, String id, StringWithAmount entity) {
            super(parent, id);
            this.entity = entity;
        }

        @Override
        public String build() {
            // Unlike the item tasks, the value line is always written, even for 1.
            return "{\n" +
                    super.build() +
                    "\tentity: \"" + entity.id() + "\"\n" +
                    "\ttype: \"kill\"\n" +
                    "\tvalue: " + entity.count() + "\n" +
                    "}";
        }
    }

    public static class OfString extends FtbTask {
        public String s; public String type;
        public OfString(FtbQuest parent, String id, String type, String s) {
            super(parent, id);
            this.type = type;
            this.s = s;
        }

        /**
         * Key under which s is written; it equals the type unless a subclass overrides it, as
         * `Pet` does.
         */
        public String dataType() {
            return type;
        }

        /**
         * Builds the lines without braces, so `Advancement` can add a line before the closing
         * brace.
         */
        public String buildInner() {
            return super.build() +
                    "\t" + dataType() + ": \"" + s + "\"\n" +
                    "\ttype: \"" + type + "\"\n";
        }

        @Override
        public String build() {
            return "{\n" +
                    buildInner() +
                    "}";
        }
    }

    public static class Dimension extends OfString {
        public Dimension(FtbQuest parent, String id, String s) {
            super(parent, id, "dimension", s);
        }
    }
    public static class Biome extends OfString {
        public Biome(FtbQuest parent, String id, String s) {
            super(parent, id, "biome", s);
        }
    }
    public static class Structure extends OfString {
        public Structure(FtbQuest parent, String id, String s) {
            super(parent, id, "structure", s);
        }
    }

    public static class Advancement extends OfString {

        public Advancement(FtbQuest parent, String id, String s) {
            super(parent, id, "advancement", s);
        }

        @Override
        public String build() {
            // Adds an empty criterion line after the advancement id.
            return "{\n" +
                    buildInner() +
                    "\tcriterion: \"\"\n" +
                    "}";
        }
    }

    public static class Pet extends OfString {
        public Pet(FtbQuest parent, String id, String s) {
            // The type is the custom pet task id, while `dataType()` makes the value go under
            // "entity", the key `PetTask.readData` reads.
            super(parent, id, "galrofen_api:pet", s);
        }

        @Override
        public String dataType() {
            return "entity";
        }
    }
    
    public static class Checkmark extends FtbTask {

        public Checkmark(FtbQuest parent, String id) {
            super(parent, id);
        }

        @Override
        public String build() {
            // Holds only the shared lines plus its type; nothing else is configured.
            return "{\n" +
                    super.build() +
                    "\ttype: \"checkmark\"\n" +
                    "}";
        }
    }
}
