/*
 * Turns a JSON chapter definition into a chapter with its quests and tasks on a quest provider.
 * fromJson finds the named chapter group and creates the chapter, tryAddQuest builds each quest in
 * array order and links dependencies, and tryAddTask adds tasks with ids numbered per quest
 * through a shared counter. basicChecks gates each chapter, quest and task object, plus
 * object-form dependency and item entries, on loaded mods and Platform.version, silently dropping
 * any that fail. Text fields become language-keyed maps via getTransMap or getTransMapList, and
 * getCorrectedQuestDescription fills ${modid} placeholders in descriptions.
 */
package net.galrofen.api.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import net.galrofen.api.GalroFenApi;
import net.galrofen.api.abstr.AbstractChapter;
import net.galrofen.api.abstr.AbstractChapterGroup;
import net.galrofen.api.abstr.AbstractQuest;
import net.galrofen.api.abstr.AbstractQuestProvider;
import net.galrofen.api.abstr.AbstractTask;
import net.galrofen.api.ftb.FtbShape;
import net.galrofen.api.platform.Platform;

public interface FromJson {
    static void fromJson(JsonObject chapter, AbstractQuestProvider provider) {
        // A chapter failing basicChecks is dropped silently; only a missing group or id is logged,
        // by require.
        if(!basicChecks(chapter)) return;
        if(!require(chapter, "chapter", "group", "id")) return;

        String groupId = chapter.get("group").getAsString();
        String id = chapter.get("id").getAsString();
        AbstractChapterGroup group = null;
        for(AbstractChapterGroup g: provider.getChapterGroups())
            if(Objects.equals(g.id(), groupId)) {
                group = g;
                break;
            }

        // The warning names every registered group id next to the missing one, and no chapter is
        // created.
        if(group == null) {
            final List<String> known = new ArrayList<>();
            for(AbstractChapterGroup g: provider.getChapterGroups())
                known.add(g.id());
            GalroFenApi.LOG.warn("Skipping chapter \"{}\": no chapter group \"{}\" is registered. Known groups: {}",
                    id, groupId, known);
            return;
        }

        // A missing "title" still creates the chapter, titled "Missing translations!" under en_us
        // by getTransMap.
        AbstractChapter ch = group.addChapter(id)
                .withTitle(getTransMap(chapter.get("title")));

        // Chapter subtitles are multi-line lists, unlike quest subtitles, which go through
        // getTransMap.
        if(chapter.has("subtitle"))
            ch.withSubtitle(getTransMapList(chapter.get("subtitle")));
        if(chapter.has("icon"))
            ch.withIcon(chapter.get("icon").getAsString());
        // Unknown shape keys, for which FtbShape.byKey returns null, leave the default shape
        // unchanged.
        if(chapter.has("ftbDefaultShape")) {
            FtbShape shape = FtbShape.byKey(chapter.get("ftbDefaultShape").getAsString());
            if(shape != null)
                ch.ftbSetDefaultShape(shape);
        }
        // Only the presence of these keys matters; a value of false still turns the option on.
        if(chapter.has("hideToast"))
            ch.noCompletionToast();
        if(chapter.has("ftbHideAllLines"))
            ch.ftbHideAllLines();

        // Quests are added in array order, which matters because dependencies resolve only against
        // quests already in the chapter. Non-object entries, or a "quests" value that is not an
        // array, are ignored.
        if(chapter.has("quests")) {
            JsonElement e = chapter.get("quests");
            if(e instanceof JsonArray quests)
                for(JsonElement q: quests)
                    if(q instanceof JsonObject)
                        tryAddQuest((JsonObject)q, ch);
        }
    }

    static void tryAddQuest(JsonObject quest, AbstractChapter ch) {
        if(!basicChecks(quest)) return;
        if(!require(quest, "quest", "id")) return;

        String id = quest.get("id").getAsString();
        // Each missing coordinate defaults to 0.0, so {"ftbX": 3} places the quest at (3, 0).
        if(!quest.has("ftbX") || !quest.has("ftbY"))
            GalroFenApi.LOG.warn("Quest \"{}\" has no ftbX/ftbY, placing it at the chapter origin", id);
        double ftbX = quest.has("ftbX") ? quest.get("ftbX").getAsDouble() : 0.0;
        double ftbY = quest.has("ftbY") ? quest.get("ftbY").getAsDouble() : 0.0;

        AbstractQuest q = ch.addQuest(id, ftbX, ftbY)
                .withTitle(getTransMap(quest.get("title")));

        if(quest.has("subtitle"))
            q.withSubtitle(getTransMap(quest.get("subtitle")));

        // The description is first split into per-language line lists, then any ${modid}
        // corrections are applied to those lines.
        if(quest.has("description"))
            q.withDescription(getCorrectedQuestDescription(getTransMapList(quest.get("description")), quest));

        if(quest.has("icon"))
            q.withIcon(quest.get("icon").getAsString());

        // Like the other flag keys below, "optional" acts on presence alone, whatever its value.
        if(quest.has("optional")) q.optional();

        if(quest.has("dependencies")) {
            // Ids are looked up among ch.getQuests() as it stands when this quest is read; an id
            // not found there is dropped without a warning.
            List<? extends AbstractQuest> qs = ch.getQuests();
            Map<String, AbstractQuest> questsById = new HashMap<>();
            for(AbstractQuest other: qs)
                questsById.put(other.id(), other);
            List<AbstractQuest> deps = new ArrayList<>();
            // entries are either plain quest ids or objects with an "id" and optional conditions
            for(JsonElement e: (JsonArray) quest.get("dependencies")) {
                // A string entry is a bare quest id and is not put through basicChecks.
                if(e instanceof JsonPrimitive) {
                    String i = e.getAsString();
                    if(questsById.containsKey(i))
                        deps.add(questsById.get(i));
                }
                // An object entry is kept only if it passes basicChecks, and it then needs an "id"
                // key.
                if(e instanceof JsonObject && basicChecks((JsonObject)e)) {
                    String i = ((JsonObject) e).get("id").getAsString();
                    if(questsById.containsKey(i))
                        deps.add(questsById.get(i));
                }
            }
            q.withDependencies(deps);
        }

        if(quest.has("depsEither"))
            q.setDepsEither();
        if(quest.has("ftbHideIncomingLines"))
            q.ftbHideIncomingLines();
        if(quest.has("ftbHideOutgoingLines"))
            q.ftbHideOutgoingLines();
        if(quest.has("ftbShape")) {
            FtbShape shape = FtbShape.byKey(quest.get("ftbShape").getAsString());
            if(shape != null)
                q.withFtbShape(shape);
        }
        if(quest.has("ftbSize"))
            q.setFtbSize(quest.get("ftbSize").getAsDouble());
        if(quest.has("ftbIconSize"))
            q.setFtbIconSize(quest.get("ftbIconSize").getAsDouble());

        if(quest.has("tasks")) {
            JsonArray tasks = quest.get("tasks").getAsJsonArray();
            // Task ids count from 1 within each quest: tasks [item, unknown, hunt] get ids "1" and
            // "2", because the unknown type hands its id back.
            AtomicInteger i = new AtomicInteger(0);
            for(JsonElement t: tasks)
                if(t instanceof JsonObject) tryAddTask((JsonObject) t, q, i);
        }

    }

    static void tryAddTask(JsonObject task, AbstractQuest quest, AtomicInteger i) {
        if(!basicChecks(task)) return;

        // A task without "type" is skipped without a log.
        if(task.has("type")) {
            String type = task.get("type").getAsString();
            // the key that must hold the task's target, if the type needs one
            String target = switch (type) {
                // For these types the key holding the target has the same name as the type, e.g.
                // {"type": "hunt", "hunt": "minecraft:zombie"}; checkmark and unknown types need
                // none.
                case "item", "itemtag", "itemlist",
                     "hunt", "pet", "dimension", "structure",
                     "biome", "advancement" -> type;
                default -> null;
            };

            // This return comes before an id is taken, so skipped tasks leave no gap in the
            // numbering.
            if(target != null && !task.has(target)) {
                GalroFenApi.LOG.warn("Skipping \"{}\" task: it has no \"{}\"", type, target);
                return;
            }

            // count defaults to 1; pet, dimension, structure, biome, advancement and checkmark
            // tasks ignore it.
            int count = task.has("count") ? task.get("count").getAsInt() : 1;
            String taskId = String.valueOf(i.incrementAndGet());

            AbstractTask t = switch (type) {
                case "item" -> quest.addItemTask(taskId, Utils.count(task.get("item").getAsString(), count));
                case "itemtag" -> {
                    String tag = task.get("itemtag").getAsString();
                    yield quest.addItemTagTask(taskId, Utils.count(tag, count));
                }
                // Each entry is either a plain item id or an object that passes basicChecks and
                // has an "id", so entries gated on absent mods drop out of the list.
                case "itemlist" -> {
                    JsonArray items = task.get("itemlist").getAsJsonArray();
                    List<String> itemIds = new ArrayList<>();
                    for(JsonElement e: items) {
                        if(e instanceof JsonPrimitive)
                            itemIds.add(e.getAsString());
                        if(e instanceof JsonObject && basicChecks((JsonObject)e))
                            itemIds.add(((JsonObject) e).get("id").getAsString());
                    }
                    yield quest.addItemListTask(taskId, itemIds, count);
                }
                case "hunt" -> quest.addHuntTask(taskId, Utils.count(task.get("hunt").getAsString(), count));
                case "pet" -> quest.addPetTask(taskId, task.get("pet").getAsString());
                case "dimension" -> quest.addDimensionTask(taskId, task.get("dimension").getAsString());
                case "structure" -> quest.addStructureTask(taskId, task.get("structure").getAsString());
                case "biome" -> quest.addBiomeTask(taskId, task.get("biome").getAsString());
                case "advancement" -> quest.addAdvancementTask(taskId, task.get("advancement").getAsString());
                case "checkmark" -> quest.addCheckmarkTask(taskId);
                default -> {
                    // unknown type: give the id back
                    i.decrementAndGet();
                    yield null;
                }
            };

            // Title and optional are applied only when a task was created, so they are ignored for
            // unknown types.
            if(t != null) {
                if(task.has("title"))
                    t.withTitle(getTransMap(task.get("title")));
                if(task.has("optional")) t.optional();
            }
        }
    }

    /**
     * Checks keys in the given order and logs only the first one that is missing.
     */
    private static boolean require(JsonObject o, String what, String... keys) {
        for(String key: keys)
            if(!o.has(key)) {
                GalroFenApi.LOG.warn("Skipping a {}: it has no \"{}\"", what, key);
                return false;
            }
        return true;
    }

    /**
     * Rejects the object when its modId is not loaded, its modIdNegative is loaded,
     * Platform.version is below minVersion, or it is above maxVersion; with version 26, minVersion
     * 21 passes and maxVersion 20 fails.
     */
    static boolean basicChecks(JsonObject o) {
        if(o.has("modId")) {
            String modId = o.get("modId").getAsString();
            if (!Platform.INSTANCE.isModLoaded(modId))
                return false;
        }

        if(o.has("modIdNegative")) {
            String modId = o.get("modIdNegative").getAsString();
            if (Platform.INSTANCE.isModLoaded(modId))
                return false;
        }

        if(o.has("minVersion")) {
            int version = o.get("minVersion").getAsInt();
            if(Platform.version < version)
                return false;
        }

        if(o.has("maxVersion")) {
            int version = o.get("maxVersion").getAsInt();
            return Platform.version <= version;
        }

        return true;
    }

    /**
     * A plain string becomes the en_us text; an object maps each language key to its string;
     * anything else, including an absent field passed as null, yields the en_us placeholder
     * "Missing translations!".
     */
    static Map<String, String> getTransMap(JsonElement map) {
        Map<String, String> res = new HashMap<>();
        if(map instanceof JsonPrimitive) {
            res.put("en_us", map.getAsString());
            return res;
        } else if(map instanceof JsonObject byLanguage) {
            for(String key: byLanguage.keySet())
                res.put(key, byLanguage.get(key).getAsString());
            return res;
        }
        res.put("en_us", "Missing translations!");
        return res;
    }

    /**
     * Changes desc in place and returns it. For each key not starting with "!", "${key}" in each
     * line of every language present in both maps is replaced by the key's text when that mod is
     * loaded, otherwise by the "!key" text or an empty string.
     */
    static Map<String, List<String>> getCorrectedQuestDescription(Map<String, List<String>> desc, JsonObject quest) {
        if(!quest.has("corrections")) return desc;

        JsonObject corrections = quest.get("corrections").getAsJsonObject();
        for(String key: corrections.keySet()) {
            // "!"-prefixed keys are only read as the fallback for their unprefixed key, so a
            // "!key" without a matching "key" does nothing.
            if(key.startsWith("!")) continue;
            Map<String, String> corr = getTransMap(corrections.get(key));
            for(String lang: corr.keySet())
                if(desc.containsKey(lang)) {
                    // "key" applies when that mod is loaded, "!key" when it is not
                    String correction = Platform.INSTANCE.isModLoaded(key) ? corr.get(lang) :
                            (corrections.has("!" + key) ? getTransMap(corrections.get("!" + key)).get(lang) : "");
                    // A language missing from the "!key" text also ends up as an empty string.
                    if(correction == null) correction = "";
                    final String placeholder = "${" + key + "}";
                    List<String> lines = new ArrayList<>();
                    for(String line: desc.get(lang))
                        Collections.addAll(lines, line.replace(placeholder, correction).split("\n", -1));
                    desc.put(lang, lines);
                }
        }
        return desc;
    }

    /**
     * Same input shapes as getTransMap, but each string is split on newlines into an immutable
     * list; split drops trailing empty parts, so "a\nb\n" gives ["a", "b"].
     */
    static Map<String, List<String>> getTransMapList(JsonElement map) {
        Map<String, List<String>> res = new HashMap<>();
        if(map instanceof JsonPrimitive) {
            res.put("en_us", Arrays.stream(map.getAsString().split("\\n")).toList());
            return res;
        } else if(map instanceof JsonObject byLanguage) {
            for(String key: byLanguage.keySet())
                res.put(key, Arrays.stream(byLanguage.get(key).getAsString().split("\\n")).toList());
            return res;
        }
        res.put("en_us", List.of("Missing translations!"));
        return res;
    }
}
