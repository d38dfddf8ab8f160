// Small working replacement for FTB Quests' TaskClient (outside code, not served here): what a task
// does on the client.
package dev.ftb.mods.ftbquests.quest.task;

public interface TaskClient {
	class NoOp implements TaskClient {
		public static final NoOp INSTANCE = new NoOp();
	}
}
