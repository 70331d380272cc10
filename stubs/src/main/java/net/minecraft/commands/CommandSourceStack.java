// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: a player, or the console (player null, every permission). */
public class CommandSourceStack {

    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Entity getEntity() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        // Only a null player, the console, passes every level here; the game's console source
        // instead holds a stored level 4 and checks against it.
        return player == null || player.hasPermissions(level);
    }

    public String getTextName() {
        return player == null ? "Server" : player.getGameProfile().getName();
    }

    public void sendFailure(Component message) {
        // The message is sent unstyled, whereas the game's CommandSourceStack colours failures
        // red.
        send(message);
    }

    /** With {@code broadcastToOps}, the other online operators see it too. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        send(text);
        if (broadcastToOps) {
            for (ServerPlayer op : server.getPlayerList().getPlayers()) {
                // Any other player with level 2 counts as an operator in this stub, whereas the
                // game checks its operator list.
                if (op != player && op.hasPermissions(2)) {
                    op.sendSystemMessage(Component.literal("[" + getTextName() + ": " + text.getString() + "]"));
                }
            }
        }
    }

    private void send(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            server.print("[Server] " + message.getString());
        }
    }
}
