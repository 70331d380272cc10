/*
 * Lets a player in container inspect mode right-click a block holding a container to see its
 * recent add and remove history. The main-hand click is cancelled so the container does not open,
 * the newest 200 container events at that exact position are read from the log, and the list is
 * sent to that player with a coordinate title.
 */
package com.velvatix.data.activity;

import com.velvatix.network.ActivityLogResultsPacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Verbraucht den Rechtsklick eines Spielers im Kisten-Inspektions-Modus auf einen Behälter-Block,
 * fragt den Behälter-Verlauf an dieser Position aus dem Aktivitäts-Log ab und schickt das
 * Ergebnis an den Spieler.
 */
public class ContainerInspectHandler {

    /**
     * Caps how many rows a single inspection loads and sends.
     */
    private static final int QUERY_LIMIT = 200;

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Right-click events fire once per hand; filtering to the main hand runs one query per
        // click.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!ContainerInspectModeTracker.isActive(player.getUUID())) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        if (!(level.getBlockEntity(pos) instanceof Container)) return;

        // Cancelling stops the normal interaction, so the container's screen does not open while
        // inspecting.
        event.setCanceled(true);

        String dimension = level.dimension().location().toString();
        List<ActivityEvent> results = ActivityLogDatabase.queryByLocation(
            dimension,
            pos.getX(),
            pos.getY(),
            pos.getZ(),
            QUERY_LIMIT
        );
        String title = "Kisten-Verlauf @ " + pos.getX() + "," + pos.getY() + "," + pos.getZ();
        PacketDistributor.sendToPlayer(player, ActivityLogResultsPacket.of(title, results));
    }
}
