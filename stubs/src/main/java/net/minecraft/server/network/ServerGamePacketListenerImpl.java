// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.server.network;

import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/** A player's connection on the server side. */
public class ServerGamePacketListenerImpl implements PacketListener {

    private final ServerPlayer player;
    private boolean connected = true;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Kicks the player, who leaves at the server's next tick. */
    public void disconnect(Component reason) {
        connected = false;
        player.getServer().print("[" + player.getGameProfile().getName() + "] kicked: " + reason.getString());
    }

    /** A creative-mode player's client sets a slot of the player's inventory menu. */
    public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, player.serverLevel());
        int slot = packet.slotNum();
        if (player.gameMode.getGameModeForPlayer() == GameType.CREATIVE && slot >= 0 && slot < player.inventoryMenu.slots.size()) {
            player.inventoryMenu.slots.get(slot).set(packet.itemStack());
        }
    }
}
