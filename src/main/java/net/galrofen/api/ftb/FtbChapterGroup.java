/*
 * Groups chapters under one FTB chapter group and supplies the group title lang entries. Chapters
 * are created through addChapter, which checks the filename against the id set on the parent
 * provider, so one filename can be used only once across all groups. getLocales merges the group
 * title locales with those of its chapters.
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
import net.galrofen.api.abstr.AbstractChapterGroup;

/**
 * like ftb ChapterGroup, but internal
 */
public class FtbChapterGroup implements AbstractChapterGroup {
	/**
	 * sid is the readable "galrofen."-prefixed name; id is the FTB id derived from it.
	 */
	String id, sid;
	/**
	 * Its ids set is shared by every group of the provider and makes chapter filenames unique
	 * provider-wide.
	 */
	FtbQuestProvider parent;
	Map<String, String> title = new HashMap<>();
	List<FtbChapter> chapters = new ArrayList<>();

	public FtbChapterGroup(String id, FtbQuestProvider parent) {
		// For example, id "main" gives sid "galrofen.main", and the FTB id is generated from that.
		this.sid = "galrofen." + id;
		this.id = FtbUtils.genFtbId(this.sid);
		this.parent = parent;
	}

	@Override
	public AbstractChapterGroup withTitle(Map<String, String> title) {
		// Keeps the caller's map, so later per-language puts write into it.
		this.title = title;
		return this;
	}

	@Override
	public AbstractChapterGroup withTitle(String lang, String title) {
		this.title.put(lang, title);
		return this;
	}

	// ############ localisation ##########

	public Set<String> getLocales() {
		Set<String> res = new HashSet<>(this.title.keySet());
		for (FtbChapter c : this.chapters) {
			res.addAll(c.getLocales());
		}
		return res;
	}

	public String collectLocale(String locale) {
		String res = "";
		if (title.containsKey(locale)) {
			// Keyed by the generated FTB id, so the result is empty when this locale has no title.
			res += FtbUtils.wrapId("chapter_group." + id + ".title") + ": " + "\"" + this.title.get(locale) + "\"" + "\n";
		}
		return res;
	}

	@Override
	public AbstractChapter addChapter(String filename) {
		FtbChapter res = new FtbChapter(this, filename);
		// On a repeated filename, the caller still gets a chapter, but it is left out of this
		// group and is never built.
		if (!parent.ids.add(filename)) {
			GalroFenApi.LOG.warn("Chapter \"{}\" is already registered by a higher-priority source, ignoring this registration", filename);
			return res;
		}
		this.chapters.add(res);
		return res;
	}

	@Override
	public List<? extends AbstractChapter> getChapters() {
		return this.chapters;
	}

	@Override
	public String id() {
		// Gives back the id passed in, e.g. "galrofen.main" gives "main", unless that id itself
		// has a dot.
		return sid.substring(sid.lastIndexOf(".") + 1);
	}
}
