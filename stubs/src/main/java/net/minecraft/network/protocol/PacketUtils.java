// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.level.ServerLevel;

public final class PacketUtils {

    private PacketUtils() {
    }

    /**
     * Returns on the server's thread. Elsewhere hands the packet to the server, which handles it
     * at its next tick, and throws.
     */
    public static <T extends PacketListener> void ensureRunningOnSameThread(Packet<T> packet, T listener, ServerLevel level)
            throws RunningOnDifferentThreadException {
        MinecraftServer server = level.getServer();
        if (!server.isSameThread()) {
            server.executeIfPossible(() -> packet.handle(listener));
            throw new RunningOnDifferentThreadException();
        }
    }
}
