/*
 * Fluent builder contract for one quest: localized text, dependencies, icon, tasks of several
 * kinds, and rewards, plus FTB-only layout setters. Each single-language default stores under
 * "en_us", and each item default uses an amount of 1. Task and reward ids are passed in by the
 * caller.
 */
package net.galrofen.api.abstr;

import java.util.List;
import java.util.Map;

import net.galrofen.api.ftb.FtbInvis;
import net.galrofen.api.ftb.FtbShape;
import net.galrofen.api.util.StringWithAmount;
import net.galrofen.api.util.Utils;

public interface AbstractQuest {
	List<? extends AbstractQuest> getDependencies();

	AbstractQuest withTitle(Map<String, String> title);

	AbstractQuest withSubtitle(Map<String, String> subtitle);

	AbstractQuest withDescription(Map<String, List<String>> description);

	AbstractQuest withTitle(String lang, String title);

	AbstractQuest withSubtitle(String lang, String subtitle);

	AbstractQuest withDescription(String lang, List<String> description);

	default AbstractQuest withTitle(String content) {
		return withTitle("en_us", content);
	}

	default AbstractQuest withSubtitle(String content) {
		return withSubtitle("en_us", content);
	}

	default AbstractQuest withDescription(List<String> content) {
		return withDescription("en_us", content);
	}

	/**
	 * The single line is wrapped by Utils.list into a one-line description.
	 */
	default AbstractQuest withDescription(String content) {
		return withDescription("en_us", Utils.list(content));
	}

	AbstractQuest optional();

	AbstractQuest withDependencies(List<AbstractQuest> dependencies);

	/**
	 * List.of throws NullPointerException for a null quest, so a null dependency fails here.
	 */
	default AbstractQuest withDependencies(AbstractQuest content) {
		return withDependencies(List.of(content));
	}

	AbstractQuest withIcon(String iconItemId);

	AbstractTask addItemTask(String id, StringWithAmount item);

	AbstractTask addItemTagTask(String id, StringWithAmount item);

	AbstractTask addItemListTask(String id, List<String> items, int count);

	AbstractTask addHuntTask(String id, StringWithAmount entity);

	AbstractTask addPetTask(String id, String entity);

	AbstractTask addStructureTask(String id, String structure);

	AbstractTask addBiomeTask(String id, String biome);

	AbstractTask addDimensionTask(String id, String dimension);

	AbstractTask addAdvancementTask(String id, String advancement);

	AbstractTask addCheckmarkTask(String id);

	/// Convenience methods

	default AbstractTask addItemTask(String id, String item) {
		// Same as requesting an amount of 1 of the item.
		return addItemTask(id, Utils.count(item, 1));
	}

	default AbstractTask addItemTagTask(String id, String item) {
		// Treats the string as a tag with an amount of 1.
		return addItemTagTask(id, Utils.count(item, 1));
	}

	default AbstractTask addItemListTask(String id, List<String> items) {
		// The whole list counts toward a required total of 1.
		return addItemListTask(id, items, 1);
	}

	// reward agnostic methods

	AbstractReward addItemReward(String id, StringWithAmount item);

	/**
	 * The table comes from AbstractChapter.addRewardTable on the chapter that owns the table.
	 */
	AbstractReward addChanceReward(String id, AbstractRewardTable table);

	AbstractReward addChoiceReward(String id, AbstractRewardTable table);

	AbstractReward addXpReward(String id, int amount);

	AbstractReward addXpLevelsReward(String id, int levels);

	// internals

	List<? extends AbstractTask> getTasks();

	void setDepsEither();

	void ftbHideIncomingLines();

	void ftbHideOutgoingLines();

	/**
	 * Returns the quest for chaining, unlike the void FTB setters around it.
	 */
	AbstractQuest withFtbShape(FtbShape shape);

	void setFtbInvis(FtbInvis invis);

	void setFtbSize(double size);

	void setFtbIconSize(double size);

	String id();
}
