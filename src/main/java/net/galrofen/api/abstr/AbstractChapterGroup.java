/*
 * Contract for a titled group that creates and lists chapters by filename.
 */
package net.galrofen.api.abstr;

import java.util.List;
import java.util.Map;

public interface AbstractChapterGroup {
	AbstractChapterGroup withTitle(Map<String, String> title);

	AbstractChapterGroup withTitle(String lang, String title);

	default AbstractChapterGroup withTitle(String content) {
		return withTitle("en_us", content);
	}

	AbstractChapter addChapter(String filename);

	List<? extends AbstractChapter> getChapters();

	String id();
}
