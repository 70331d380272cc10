// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** A client's connection to the server. */
public class ClientPacketListener {

    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return PayloadRegistrar.isRegistered(type);
    }

    /** The server handles the payload as the player's. */
    public void send(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, serverPlayer, Runnable::run);
    }
}
