/*
 * Visibility modes for FTB quests and chapter defaults, rendered by FtbQuest.invisStr.
 */
package net.galrofen.api.ftb;

public enum FtbInvis {
	NONE, UNTIL_DEPS_VISIBLE, UNTIL_DEPS_COMPLETE
}
