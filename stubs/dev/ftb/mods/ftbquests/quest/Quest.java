// Small working replacement for FTB Quests' Quest (outside code, not served here): a quest of the
// loaded quest book, known by its id.
package dev.ftb.mods.ftbquests.quest;

public class Quest {
	public final long id;

	public Quest(long id) {
		this.id = id;
	}
}
