/*
 * Converts FTB chapter, quest and task objects into Gson JSON objects, one static converter per
 * type. The chapter converter calls the quest converter for each quest, and that calls the task
 * converter for each task, so one chapter call yields the whole nested tree. Fields that are
 * empty, null or false are left out, so only values that are set or true are written. Translation
 * maps pass through two helpers that turn a map holding only "en_us" into a plain string.
 */
package net.galrofen.api.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import net.galrofen.api.ftb.FtbChapter;
import net.galrofen.api.ftb.FtbQuest;
import net.galrofen.api.ftb.FtbTask;

public interface ToJson {
	// ftb chapter to json
	static JsonObject toJson(FtbChapter chapter) {
		var o = new JsonObject();
		// The group is the parent's id, and the chapter's filename serves as its own id.
		o.add("group", new JsonPrimitive(chapter.parent.id()));
		o.add("id", new JsonPrimitive(chapter.filename));
		o.add("title", ToJson.getTransMap(chapter.title));
		if (!chapter.subtitle.isEmpty()) o.add("subtitle", ToJson.getTransMapList(chapter.subtitle));
		if (chapter.iconItemId != null) o.add("icon", new JsonPrimitive(chapter.iconItemId));
		// Unlike a quest's optional shape, the chapter shape is written unconditionally, so it
		// must be non-null here.
		o.add("ftbDefaultShape", new JsonPrimitive(chapter.shape.key));

		// These flags are written only when true; a false value is expressed by the key being
		// absent.
		if (chapter.hideToast) o.add("hideToast", new JsonPrimitive(true));
		if (chapter.hideLines) o.add("ftbHideAllLines", new JsonPrimitive(true));

		var quests = new JsonArray();
		for (var quest : chapter.quests) {
			quests.add(toJson(quest));
		}
		o.add("quests", quests);

		return o;
	}

	// ftb quest to json
	static JsonObject toJson(FtbQuest quest) {
		var o = new JsonObject();
		o.add("id", new JsonPrimitive(quest.id()));
		o.add("ftbX", new JsonPrimitive(quest.x));
		o.add("ftbY", new JsonPrimitive(quest.y));
		o.add("title", ToJson.getTransMap(quest.title));
		if (!quest.subtitle.isEmpty()) o.add("subtitle", ToJson.getTransMap(quest.subtitle)); // yes map and not list
		if (!quest.description.isEmpty()) o.add("description", ToJson.getTransMapList(quest.description));

		if (!quest.dependencies.isEmpty()) {
			var dependencies = new JsonArray();
			for (var dependency : quest.dependencies) {
				// Only each dependency's id is written, not a nested object for it.
				dependencies.add(new JsonPrimitive(dependency.id()));
			}
			o.add("dependencies", dependencies);
		}

		if (quest.iconItemId != null) o.add("icon", new JsonPrimitive(quest.iconItemId));

		if (quest.optional) o.add("optional", new JsonPrimitive(true));

		if (quest.one_dependency_requirement) o.add("depsEither", new JsonPrimitive(true));

		if (quest.hide_dependency_lines) o.add("ftbHideIncomingLines", new JsonPrimitive(true));
		if (quest.hide_dependent_lines) o.add("ftbHideOutgoingLines", new JsonPrimitive(true));

		// A null shape, size or icon size means unset, and the key is omitted.
		if (quest.shape != null) o.add("ftbShape", new JsonPrimitive(quest.shape.key));
		if (quest.size != null) o.add("ftbSize", new JsonPrimitive(quest.size));
		if (quest.iconSize != null) o.add("ftbIconSize", new JsonPrimitive(quest.iconSize));

		if (!quest.tasks.isEmpty()) {
			var tasks = new JsonArray();
			for (var task : quest.tasks) {
				tasks.add(toJson(task));
			}
			o.add("tasks", tasks);
		}

		return o;
	}

	// ftb task to json
	static JsonObject toJson(FtbTask task) {
		var o = new JsonObject();

		if (task.optional) {
			o.add("optional", new JsonPrimitive(true));
		}

		if (!task.title.isEmpty()) {
			o.add("title", ToJson.getTransMap(task.title));
		}

		// Each subtype check adds its own "type" key; a task matching none of them gets only the
		// optional and title keys.
		if (task instanceof FtbTask.Item itemTask) {
			o.add("type", new JsonPrimitive("item"));
			o.add("item", new JsonPrimitive(itemTask.item.id()));
			// The count is written only above 1: a count of 1 (or less) is omitted, while 3 gives
			// "count": 3.
			if (itemTask.item.count() > 1)
				o.add("count", new JsonPrimitive(itemTask.item.count()));
		}
		if (task instanceof FtbTask.ItemTag itemTagTask) {
			o.add("type", new JsonPrimitive("itemtag"));
			o.add("itemtag", new JsonPrimitive(itemTagTask.item.id()));
			if (itemTagTask.item.count() > 1)
				o.add("count", new JsonPrimitive(itemTagTask.item.count()));
		}
		if (task instanceof FtbTask.ItemList itemListTask) {
			o.add("type", new JsonPrimitive("itemlist"));
			// The shared amount applies to the whole list and follows the same above-1 rule; each
			// entry is written as a plain string.
			if (itemListTask.amount > 1)
				o.add("count", new JsonPrimitive(itemListTask.amount));
			var items = new JsonArray();
			for (String x : itemListTask.item) {
				items.add(new JsonPrimitive(x));
			}

			o.add("itemlist", items);
		}
		if (task instanceof FtbTask.Hunt huntTask) {
			o.add("type", new JsonPrimitive("hunt"));
			o.add("hunt", new JsonPrimitive(huntTask.entity.id()));
			if (huntTask.entity.count() > 1)
				o.add("count", new JsonPrimitive(huntTask.entity.count()));
		}
		if (task instanceof FtbTask.OfString stringTask) {
			// The "galrofen_api:pet" type is shortened to "pet", and the type string also names
			// the value key, giving {"type":"pet","pet":s}.
			String type = stringTask.type.equals("galrofen_api:pet") ? "pet" : stringTask.type;

			o.add("type", new JsonPrimitive(type));
			o.add(type, new JsonPrimitive(stringTask.s));
		}
		if (task instanceof FtbTask.Checkmark)
			o.add("type", new JsonPrimitive("checkmark"));

		return o;
	}

	// gets english translation if it's the only one in the map (returns JsonPrimitive), otherwise returns JsonObject
	// for list of locales
	static JsonElement getTransMap(Map<String, String> map) {
		// A map with only "de_de" still yields an object, and an empty map yields {}; only a lone
		// "en_us" collapses to a string.
		if (map.size() == 1 && map.containsKey("en_us")) {
			return new JsonPrimitive(map.get("en_us"));
		}
		var obj = new JsonObject();
		for (var key : map.keySet()) {
			obj.add(key, new JsonPrimitive(map.get(key)));
		}
		return obj;
	}

	// gets english translation if it's the only one in the map (returns JsonPrimitive), otherwise returns JsonObject
	// for list of lines
	static JsonElement getTransMapList(Map<String, List<String>> map) {
		if (map.size() == 1 && map.containsKey("en_us")) {
			// Lines are joined with a newline character, the one FromJson splits on.
			return new JsonPrimitive(String.join("\n", map.get("en_us")));
		}
		var obj = new JsonObject();
		for (var key : map.keySet()) {
			// Each locale's lines are joined the same way, so ["a","b"] becomes "a\nb" and an
			// empty list becomes "".
			obj.add(key, new JsonPrimitive(String.join("\n", map.get(key))));
		}
		return obj;
	}
}
