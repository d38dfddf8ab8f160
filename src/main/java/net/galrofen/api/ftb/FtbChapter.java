/*
 * Holds one FTB quest chapter in memory and writes it out as FTB SNBT text. Quests and reward
 * tables are added through the chapter, and its setters record a title, subtitle, icon and
 * chapter-wide defaults for shape, visibility, toast and lines. build assembles the text through
 * buildContents and buildQuests, where each quest builds its own block, and hands it to
 * FtbUtils.writeChapter. The localisation methods gather locale keys from the chapter and its
 * quests, so the provider can emit one entry per chapter key.
 */
package net.galrofen.api.ftb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galrofen.api.GalroFenApi;
import net.galrofen.api.abstr.AbstractChapter;
import net.galrofen.api.abstr.AbstractQuest;
import net.galrofen.api.abstr.AbstractRewardTable;
import net.galrofen.api.platform.Platform;
import net.galrofen.api.util.ChanceSettings;
import net.galrofen.api.util.ToJson;
import net.galrofen.api.util.Utils;

import org.jetbrains.annotations.Nullable;

public class FtbChapter implements AbstractChapter {
	public FtbChapterGroup parent;
	/**
	 * sid is the readable dotted name, and id is the FTB id that FtbUtils.genFtbId derives from
	 * it.
	 */
	public String id, sid;
	public String filename;
	public Map<String, String> title = new HashMap<>();
	public Map<String, List<String>> subtitle = new HashMap<>();
	@Nullable
	public String iconItemId;
	public List<FtbQuest> quests = new ArrayList<>();
	public List<FtbRewardTable> rewardTables = new ArrayList<>();
	/**
	 * FTB ids of the quests already added, used to reject duplicates.
	 */
	Set<String> ids = new HashSet<>();

	public FtbInvis invis = FtbInvis.NONE; // maybe add this to FtbUtils?
	public FtbShape shape = FtbShape.CIRCLE; // TODO consolidate these
	public boolean hideToast = false;
	public boolean hideLines = false;

	public FtbChapter(FtbChapterGroup parent, String filename) {
		// For example group sid "galrofen.main" and filename "intro" give sid
		// "galrofen.main.intro".
		this.sid = parent.sid + "." + filename;
		this.id = FtbUtils.genFtbId(this.sid);
		this.parent = parent;
		this.filename = filename;
	}

	@Override
	public AbstractRewardTable addRewardTable(String id, ChanceSettings settings) {
		FtbRewardTable t = new FtbRewardTable(this, id, settings);
		this.rewardTables.add(t);
		return t;
	}

	@Override
	public String id() {
		return filename;
	}

	@Override
	public AbstractChapter withTitle(Map<String, String> title) {
		// Replaces the whole map and keeps the caller's instance, so a later withTitle(lang,
		// title) writes into that map and throws if the map is immutable, such as one from Map.of.
		this.title = title;
		return this;
	}

	@Override
	public AbstractChapter withSubtitle(Map<String, List<String>> subtitle) {
		// Same sharing rule as withTitle(Map): the caller's map is kept and later per-language
		// puts write into it.
		this.subtitle = subtitle;
		return this;
	}

	@Override
	public AbstractChapter withTitle(String lang, String title) {
		this.title.put(lang, title);
		return this;
	}

	@Override
	public AbstractChapter withSubtitle(String lang, List<String> subtitle) {
		this.subtitle.put(lang, subtitle);
		return this;
	}

	@Override
	public AbstractChapter withIcon(String iconItemId) {
		this.iconItemId = iconItemId;
		return this;
	}

	@Override
	public AbstractChapter noCompletionToast() {
		this.hideToast = true;
		return this;
	}

	@Override
	public void ftbHideAllLines() {
		this.hideLines = true;
	}

	@Override
	public void ftbSetDefaultShape(FtbShape shape) {
		this.shape = shape;
	}

	@Override
	public void ftbSetDefaultInvis(FtbInvis invis) {
		this.invis = invis;
	}

	@Override
	public AbstractQuest addQuest(String id, double x, double y) {
		FtbQuest res = new FtbQuest(this, id, x, y);
		// A duplicate is still returned to the caller, but it is not added, so changes made to it
		// never reach the built chapter.
		if (ids.contains(res.id)) {
			GalroFenApi.LOG.warn("Duplicate quest ID found: {}", res.sid);
			return res;
		}
		this.quests.add(res);
		this.ids.add(res.id);
		return res;
	}

	@Override
	public List<? extends AbstractQuest> getQuests() {
		return this.quests;
	}

	@Override
	public void build() {
		FtbUtils.writeChapter(filename, buildContents());

		// The extra JSON dump goes to config/galrofen_api/<filename>.json and does not replace the
		// SNBT chapter.
		if (GalroFenApi.coreDump) {
			Utils.write(Platform.INSTANCE.getConfigDir().resolve(GalroFenApi.MOD_ID), filename + ".json", ToJson.toJson(this).toString());
		}
	}

	String buildIcon() {
		// Gives an empty string without an icon, but buildContents leaves out the icon key itself
		// in that case.
		if (iconItemId == null) {
			return "";
		}
		return "{\n" +
			"\tid: \"" + iconItemId + "\"" + "\n" +
			"\tcount: 1" + "\n" +
			"}";
	}

	/**
	 * hideLines, shape and the invisibility default apply to the whole chapter, while the toast
	 * line appears only when hideToast is set.
	 */
	public String buildContents() {
		// Keys follow the FTB SNBT layout; order_index, images and quest_links are always fixed
		// defaults. The quest invisibility text is reused with its hide_ keys renamed to the
		// chapter default hide_quest_ keys, and quests are tabbed once more to sit inside the
		// chapter object.
		return "{\n" +
			"\tdefault_hide_dependency_lines: " + hideLines + "\n" +
			"\tdefault_quest_shape: \"" + shape.key + "\"\n" +
			(hideToast ? "\tdisable_toast: true\n" : "") +
			"\tfilename: \"" + filename + "\"\n" +
			"\tgroup: \"" + parent.id + "\"\n" +
			FtbQuest.invisStr(invis).replace("hide_", "hide_quest_") +
			(iconItemId == null ? "" : ("\ticon: " + FtbUtils.addTabInline(buildIcon()) + "\n")) +
			"\tid: \"" + id + "\"\n" +
			"\timages: [ ]\n" +
			"\torder_index: 0\n" +
			"\tquest_links: [ ]\n" +
			"\tquests: " + FtbUtils.addTabInline(buildQuests()) + "\n" +
			"}";
	}

	public String buildQuests() {
		// Each quest block is tabbed once and put on its own line; with no quests the result is
		// "[\n]".
		String res = "[\n";
		for (FtbQuest q : this.quests) {
			res += FtbUtils.addTab(q.build()) + "\n";
		}
		res += "]";
		return res;
	}

	// ############ localisation ##########

	public Set<String> getLocales() {
		// Union of the locales used by the chapter title, the subtitle and every quest.
		Set<String> res = new HashSet<>(this.subtitle.keySet());
		res.addAll(this.title.keySet());
		for (FtbQuest q : this.quests) {
			res.addAll(q.getLocales());
		}
		return res;
	}

	public String collectLocale(String locale) {
		// Returns an empty string when neither the title nor the subtitle has this locale; keys
		// use the generated id, as in chapter.<id>.title.
		String res = "";
		if (subtitle.containsKey(locale)) {
			res += FtbUtils.wrapId("chapter." + id + ".chapter_subtitle") + ": " + FtbUtils.formatMultiline(this.subtitle.get(locale)) + "\n";
		}
		if (title.containsKey(locale)) {
			res += FtbUtils.wrapId("chapter." + id + ".title") + ": " + "\"" + this.title.get(locale) + "\"" + "\n";
		}
		return res;
	}

	public String collectQuestLocales(String locale) {
		// Concatenates each quest's entries in insertion order.
		String res = "";
		for (FtbQuest q : this.quests) {
			res += q.collectLocale(locale);
		}
		return res;
	}
}
