/*
 * Holds one quest inside a chapter and renders it as a brace-delimited block of key/value lines,
 * along with its per-locale text. Builder-style setters fill the public fields. The add*Task and
 * add*Reward factories build child objects that receive this quest, and append them to tasks or
 * rewards in call order. build() reads the fields once and hands the nested lists to buildDeps,
 * buildRewards and buildTasks. getLocales and collectLocale walk the same title, subtitle and
 * description maps to emit translation lines keyed by the generated id.
 */
package net.galrofen.api.ftb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galrofen.api.abstr.AbstractQuest;
import net.galrofen.api.abstr.AbstractRewardTable;
import net.galrofen.api.abstr.AbstractTask;
import net.galrofen.api.util.StringWithAmount;

import org.jetbrains.annotations.Nullable;

public class FtbQuest implements AbstractQuest {
    public FtbChapter parent;
    /**
     * Generated by FtbUtils.genFtbId from sid. This is the value written as id and used in
     * dependency lists and translation keys; it is not the short name that id() returns.
     */
    public String id;
    /**
     * Dotted path made of the parent chapter's sid and the id given to the constructor; both the
     * id field and id() are derived from it.
     */
    public String sid;
    /**
     * Title, subtitle and description are keyed by locale. build() writes only the default-locale
     * text taken from them, while collectLocale writes any single locale.
     */
    public Map<String, String> title = new HashMap<>();
    public Map<String, String> subtitle = new HashMap<>();
    public Map<String, List<String>> description = new HashMap<>();
    public double x;
    public double y;
    public List<FtbQuest> dependencies = new ArrayList<>();
    public @Nullable String iconItemId;
    public List<FtbTask> tasks = new ArrayList<>();
    public List<FtbReward> rewards = new ArrayList<>();
    /**
     * These four flags only add a line to build() output when true; false leaves the key out
     * entirely.
     */
    public boolean one_dependency_requirement = false;
    public boolean hide_dependency_lines = false;
    public boolean hide_dependent_lines = false;
    public boolean optional = false;
    public @Nullable FtbShape shape;

    /**
     * NONE contributes nothing to build(); each of the other two values adds one hide_until line.
     */
    public FtbInvis invis = FtbInvis.NONE;
    /**
     * A null size is written as 1.0 by getSizeString, while a null iconSize omits icon_scale
     * altogether.
     */
    public @Nullable Double size;
    public @Nullable Double iconSize;
    
    /**
     * sid must be set before genFtbId is called, since the id is derived from it. For chapter sid
     * "ch1" and id "intro", sid becomes "ch1.intro".
     */
    FtbQuest(FtbChapter parent, String id, double x, double y) {
        this.sid = parent.sid + "." + id;
        this.id = FtbUtils.genFtbId(sid);
        this.parent = parent;
        this.x = x;
        this.y = y;
    }

    @Override
    public AbstractQuest withTitle(Map<String, String> title) {
        // Stores the caller's map itself, so later withTitle(lang, content) calls write into that
        // same map.
        this.title = title;
        return this;
    }

    @Override
    public AbstractQuest withSubtitle(Map<String, String> subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    @Override
    public AbstractQuest withDescription(Map<String, List<String>> content) {
        description = content;
        return this;
    }

    @Override
    public AbstractQuest withTitle(String lang, String content) {
        title.put(lang, content);
        return this;
    }

    @Override
    public AbstractQuest withSubtitle(String lang, String content) {
        subtitle.put(lang, content);
        return this;
    }

    @Override
    public AbstractQuest withDescription(String lang, List<String> content) {
        description.put(lang, content);
        return this;
    }

    @Override
    public AbstractQuest optional() {
        optional = true;
        return this;
    }

    @Override
    public AbstractQuest withDependencies(List<AbstractQuest> dependencies) {
        // Entries that are not FtbQuest are dropped without notice. Stream.toList returns an
        // unmodifiable list, so after this call the dependency list cannot be edited in place.
        this.dependencies = dependencies.stream().filter(q -> q instanceof FtbQuest).map(q -> (FtbQuest)q).toList();
        return this;
    }

    @Override
    public AbstractQuest withIcon(String iconItemId) {
        this.iconItemId = iconItemId;
        return this;
    }

    @Override
    public void setDepsEither() {
        one_dependency_requirement = true;
    }

    @Override
    public void ftbHideIncomingLines() {
        hide_dependency_lines = true;
    }

    @Override
    public void ftbHideOutgoingLines() {
        hide_dependent_lines = true;
    }

    @Override
    public AbstractQuest withFtbShape(FtbShape shape) {
        this.shape = shape;
        return this;
    }

    @Override
    public void setFtbInvis(FtbInvis invisibility) {
        this.invis = invisibility;
    }

    @Override
    public void setFtbSize(double size) {
        this.size = size;
    }

    @Override
    public void setFtbIconSize(double size) {
        this.iconSize = size;
    }

    // api
    @Override
    public String id() {
        // Returns the text after the last dot of sid, which is the constructor's id: "ch1.intro"
        // gives "intro". If that id itself contained a dot, only its last segment comes back.
        return sid.substring(sid.lastIndexOf(".")+1);
    }

    @Override
    public List<? extends AbstractQuest> getDependencies() {
        return dependencies;
    }

    /**
     * Shared by every add*Task factory, so each new task is stored in call order and also handed
     * back to the caller for further setup.
     */
    private FtbTask addWithReturn(FtbTask t) {
        tasks.add(t);
        return t;
    }

    private FtbReward addWithReturn(FtbReward t) {
        rewards.add(t);
        return t;
    }

    @Override
    public FtbTask addItemTask(String id, StringWithAmount item) {
        return addWithReturn(new FtbTask.Item(this, id, item));
    }

    @Override
    public FtbTask addItemTagTask(String id, StringWithAmount item) {
        return addWithReturn(new FtbTask.ItemTag(this, id, item));
    }

    @Override
    public FtbTask addItemListTask(String id, List<String> items, int count) {
        return addWithReturn(new FtbTask.ItemList(this, id, items, count));
    }

    @Override
    public FtbTask addHuntTask(String id, StringWithAmount item) {
        return addWithReturn(new FtbTask.Hunt(this, id, item));
    }

    @Override
    public FtbTask addPetTask(String id, String item) {
        return addWithReturn(new FtbTask.Pet(this, id, item));
    }

    @Override
    public FtbTask addStructureTask(String id, String item) {
        return addWithReturn(new FtbTask.Structure(this, id, item));
    }

    @Override
    public FtbTask addBiomeTask(String id, String item) {
        return addWithReturn(new FtbTask.Biome(this, id, item));
    }

    @Override
    public FtbTask addDimensionTask(String id, String item) {
        return addWithReturn(new FtbTask.Dimension(this, id, item));
    }

    @Override
    public FtbTask addAdvancementTask(String id, String item) {
        return addWithReturn(new FtbTask.Advancement(this, id, item));
    }

    @Override
    public FtbTask addCheckmarkTask(String id) {
        return addWithReturn(new FtbTask.Checkmark(this, id));
    }

    @Override
    public FtbReward addItemReward(String id, StringWithAmount item) {
        return addWithReturn(new FtbReward.Item(this, id, item));
    }

    @Override
    public FtbReward addChanceReward(String id, AbstractRewardTable t) {
        // The table must be an FtbRewardTable; any other AbstractRewardTable makes this cast throw
        // ClassCastException.
        return addWithReturn(new FtbReward.Chance(this, id, (FtbRewardTable)t));
    }

    @Override
    public FtbReward addChoiceReward(String id, AbstractRewardTable t) {
        return addWithReturn(new FtbReward.Choice(this, id, (FtbRewardTable)t));
    }

    @Override
    public FtbReward addXpReward(String id, int xp) {
        return addWithReturn(new FtbReward.Xp(this, id, xp));
    }

    @Override
    public FtbReward addXpLevelsReward(String id, int xp) {
        return addWithReturn(new FtbReward.XpLevels(this, id, xp));
    }

    @Override
    public List<? extends AbstractTask> getTasks() {
        return tasks;
    }

    /**
     * The switch covers every FtbInvis constant, so each value maps to at most one line; NONE maps
     * to the empty string.
     */
    static String invisStr(FtbInvis invis) {
        return switch (invis) {
            case NONE -> "";
            case UNTIL_DEPS_VISIBLE -> "hide_until_deps_visible: true\n";
            case UNTIL_DEPS_COMPLETE -> "hide_until_deps_complete: true\n";
        };
    }

    /**
     * Always emits a size line: a null size falls back to 1.0, and a size of 2.5 gives "size:
     * 2.5\n".
     */
    String getSizeString() {
        return "size: " + (size == null ? "1.0" : size) + "\n";
    }

    /**
     * Each fragment ends in its own newline or is empty, so skipped keys leave no blank lines.
     * Only y lacks a newline, because the closing "\n}" supplies it. id, size, tasks, x and y are
     * always written; rewards, subtitle and title only when present.
     */
    String build() {
        // Text is picked through FtbUtils.getDefaultLocale; an empty result leaves the matching
        // key out of build().
        String subtitleText = FtbUtils.getDefaultLocale(subtitle);
        String titleText = FtbUtils.getDefaultLocale(title);
        List<String> descLines = FtbUtils.getDefaultLocaleL(description);
        return "{\n" + FtbUtils.addTab(
                (one_dependency_requirement ? "dependency_requirement: \"one_completed\"\n" : "") +
                        (hide_dependency_lines ? "hide_dependency_lines: true\n" : "") +
                        (hide_dependent_lines ? "hide_dependent_lines: true\n" : "") +
                        (optional ? "optional: true\n" : "") +
                        (shape != null ? "shape: \"" + shape.key + "\"\n" : "") +
                        invisStr(invis) +
                        (dependencies.isEmpty() ? "" : "dependencies: " + buildDeps() + "\n") +
                        (descLines.isEmpty() ? "" : "description: " + FtbUtils.formatMultiline(descLines) + "\n") +
                        FtbUtils.buildIcon(iconItemId, false) +
                        (iconSize != null ? "icon_scale: " + iconSize + "\n" : "") +
                        "id: \"" + id + "\"\n" +
                        buildRewards() +
                        getSizeString() +
                        (subtitleText.isEmpty() ? "" : "subtitle: \"" + subtitleText + "\"\n") +
                        "tasks: " + buildTasks() + "\n" +
                        (titleText.isEmpty() ? "" : "title: \"" + titleText + "\"\n") +
                        "x: " + x + "\n" +
                        "y: " + y
        ) + "\n}";
    }

    /**
     * Tasks are joined one per line and the final newline is stripped, so the closing bracket
     * lands on its own line. With no tasks, the result is still a bracket pair.
     */
    String buildTasks() {
        String taskList = "";
        for (FtbTask task : tasks) {
            taskList += task.build() + "\n";
        }
        taskList = taskList.stripTrailing();
        return "[\n" + FtbUtils.addTabInline(taskList) + "\n]";
    }

    /**
     * Unlike tasks, an empty reward list yields nothing. A non-empty list carries its own trailing
     * newline, so build() can concatenate it directly.
     */
    String buildRewards() {
        if (rewards.isEmpty()) {
            return "";
        }
        String res = "";
        for (FtbReward r : rewards) {
            res += r.build() + "\n";
        }
        return "rewards: [\n"  + FtbUtils.addTab(res.stripTrailing()) + "\n]\n";
    }

    /**
     * A single dependency is written inline, as ["ABC"]. Two or more go one per tab-indented line
     * between the brackets. build() only calls this when the list is non-empty.
     */
    String buildDeps() {
        String res = "[";
        if (dependencies.size() == 1) {
            res += "\"" + dependencies.get(0).id + "\"";
        } else {
            res += "\n";
            for (var q : dependencies) {
                res += "\t\"" + q.id + "\"\n";
            }
        }
        return res + "]";
    }

    /**
     * Union of the locales from description, subtitle and title. Task titles are not consulted
     * here, so a locale present only on a task is not returned.
     */
    public Set<String> getLocales() {
        Set<String> res = new HashSet<>(description.keySet());
        res.addAll(subtitle.keySet());
        res.addAll(title.keySet());
        return res;
    }

    /**
     * Builds translation lines for one locale. Each quest text present in that locale gets a key
     * passed through FtbUtils.wrapId: quest.<id>.quest_desc, .quest_subtitle or .title. Each task
     * with a title in that locale then adds task.<id>.title. Missing entries are skipped, so an
     * unknown locale returns an empty string.
     */
    public String collectLocale(String locale) {
        String res = "";
        if (description.containsKey(locale)) res += FtbUtils.wrapId("quest." + id + ".quest_desc") + ": " + FtbUtils.formatMultiline(description.get(locale)) + "\n";
        if (subtitle.containsKey(locale)) res += FtbUtils.wrapId("quest." + id + ".quest_subtitle") + ": \"" + subtitle.get(locale) + "\"\n";
        if (title.containsKey(locale)) res += FtbUtils.wrapId("quest." + id + ".title") + ": \"" + title.get(locale) + "\"\n";
        for (var t : tasks) {
            if (t.title.containsKey(locale)) {
                res += FtbUtils.wrapId("task." + t.id + ".title") + ": \"" + t.title.get(locale) + "\"\n";
            }
        }
        return res;
    }
}
