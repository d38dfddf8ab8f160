/*
 * Fluent builder contract for one chapter of a quest backend: quests placed at x/y positions,
 * reward tables, localized title and subtitle, and FTB-only display defaults. Setters return the
 * chapter so calls can be chained.
 */
package net.galrofen.api.abstr;

import java.util.List;
import java.util.Map;

import net.galrofen.api.ftb.FtbInvis;
import net.galrofen.api.ftb.FtbShape;
import net.galrofen.api.util.ChanceSettings;

public interface AbstractChapter {
	/**
	 * The id needs to be unique within the chapter; FtbChapter warns on a repeat and keeps only
	 * the first.
	 */
	AbstractQuest addQuest(String id, double x, double y);

	List<? extends AbstractQuest> getQuests();

	void build();

	AbstractChapter withTitle(Map<String, String> title);

	AbstractChapter withTitle(String lang, String title);

	AbstractChapter withSubtitle(Map<String, List<String>> subtitle);

	AbstractChapter withSubtitle(String lang, List<String> subtitle);

	/**
	 * Always stores the text under "en_us", not under GalroFenApi.defaultLocale.
	 */
	default AbstractChapter withTitle(String title) {
		return withTitle("en_us", title);
	}

	default AbstractChapter withSubtitle(List<String> subtitle) {
		return withSubtitle("en_us", subtitle);
	}

	AbstractChapter withIcon(String iconItemId);

	AbstractChapter noCompletionToast();

	// ftb only, go nuts
	void ftbSetDefaultShape(FtbShape shape);

	void ftbSetDefaultInvis(FtbInvis invis);

	void ftbHideAllLines();

	AbstractRewardTable addRewardTable(String id, ChanceSettings settings);

	/**
	 * FtbChapter returns the filename here, not its generated FTB id.
	 */
	String id();
}
