// Small working replacement for FTB Quests' FTBQuests class (outside code, not served here).
package dev.ftb.mods.ftbquests;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FTBQuests {
	public static final Logger LOGGER = LoggerFactory.getLogger("FTB Quests");
}
