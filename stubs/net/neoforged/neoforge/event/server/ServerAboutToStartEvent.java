// Stand-in for NeoForge's ServerAboutToStartEvent (the loader is a host, not rebuilt here), on the
// real bus's Event.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerAboutToStartEvent extends Event {
}
