// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A packet, handled by the listener of the connection it arrived on. */
public interface Packet<T extends PacketListener> {

    void handle(T listener);
}
