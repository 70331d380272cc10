// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.network;

/** What handles the packets of one connection. */
public interface PacketListener {
}
