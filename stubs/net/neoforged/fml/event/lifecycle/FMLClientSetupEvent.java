// Stand-in for NeoForge's FMLClientSetupEvent (the loader is a host, not rebuilt here), on the real
// bus's Event.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
}
