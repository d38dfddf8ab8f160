/*
 * Task handle from the add...Task methods; a title set without a language is stored under en_us.
 */
package net.galrofen.api.abstr;

import java.util.Map;

public interface AbstractTask {
	AbstractTask withIcon(String iconItemId);

	AbstractTask withTitle(Map<String, String> title);

	AbstractTask withTitle(String lang, String title);

	AbstractTask optional();

	default AbstractTask withTitle(String title) {
		return withTitle("en_us", title);
	}
}
