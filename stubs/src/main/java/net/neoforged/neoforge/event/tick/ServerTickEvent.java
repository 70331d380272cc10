// Stand-in for the host, written from this mod's calls (see README).
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {

    /** After the tick's work. */
    public static class Post extends ServerTickEvent {
    }
}
