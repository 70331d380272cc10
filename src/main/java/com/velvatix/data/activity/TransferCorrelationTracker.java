/*
 * Logs items that pass from one player to another by dropping and picking up. onToss stores the
 * dropper's details in a static map keyed by the dropped ItemEntity. onPickup removes that entry
 * and, when a different server player takes part of the stack within five minutes, queues a
 * TRANSFER event. That event is credited to the dropper, and the receiver goes in the details
 * string. A toss must be seen before its pickup can be matched, and both handlers do nothing while
 * player inventory logging is off.
 */
package com.velvatix.data.activity;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public class TransferCorrelationTracker {

    /**
     * Holds what is known about the dropper at toss time; time is wall-clock milliseconds used for
     * the window check.
     */
    private record TossInfo(UUID dropperUuid, String dropperName, boolean droppedFromCreative, long time) {
    }

    // WeakHashMap: auto-cleanup if the ItemEntity is GC'd before anyone picks it up.
    private static final Map<ItemEntity, TossInfo> PENDING = new WeakHashMap<>();
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final long WINDOW_MILLIS = 5L * 60L * 1000L;

    @SubscribeEvent
    public void onToss(ItemTossEvent event) {
        if (!ActivityLogConfig.isPlayerInventoryLoggingEnabled()) {
            return;
        }
        if (!(event.getPlayer() instanceof ServerPlayer serverPlayer)) {
            return;
        }
        boolean creative = serverPlayer.gameMode.getGameModeForPlayer() == GameType.CREATIVE;
        // Creative mode is recorded here because the dropper may have switched modes by the time
        // the item is picked up.
        PENDING.put(event.getEntity(), new TossInfo(serverPlayer.getUUID(), serverPlayer.getGameProfile().getName(), creative, System.currentTimeMillis()));
    }

    @SubscribeEvent
    public void onPickup(ItemEntityPickupEvent.Post event) {
        if (!ActivityLogConfig.isPlayerInventoryLoggingEnabled()) {
            return;
        }
        if (!(event.getPlayer() instanceof ServerPlayer picker)) {
            return;
        }
        // The entry is removed on the first pickup whatever the checks below decide, so only one
        // pickup per dropped entity is ever matched.
        TossInfo info = PENDING.remove(event.getItemEntity());
        if (info == null) {
            return;
        }
        // A player picking up their own drop is not a transfer.
        if (info.dropperUuid().equals(picker.getUUID())) {
            return;
        }
        // Example: tossed at t=0 and picked up at 300001 ms is outside the window and is not
        // logged.
        if (System.currentTimeMillis() - info.time() > WINDOW_MILLIS) {
            return;
        }
        ItemStack stack = event.getOriginalStack();
        // Subtracting what is left on the ground from the original count gives the amount taken;
        // picking up 24 of 64 leaves 40, so 64 − 40 = 24 is logged. Zero taken means nothing was
        // transferred.
        stack.shrink(event.getCurrentStack().getCount());
        if (stack.isEmpty()) {
            return;
        }
        BlockPos pos = picker.blockPosition();
        // The position and dimension are the receiver's, while the actor fields name the dropper.
        ActivityLogDatabase.enqueue(new ActivityEvent(
            System.currentTimeMillis(),
            ActivityEventType.TRANSFER,
            info.dropperUuid(),
            info.dropperName(),
            picker.level().dimension().location().toString(),
            pos.getX(), pos.getY(), pos.getZ(),
            ItemSummaryUtil.itemId(stack),
            stack.getCount(),
            ItemSummaryUtil.summarize(stack),
            (info.droppedFromCreative() ? "creative_drop;" : "")
                + "receiver=" + picker.getUUID()
                + ";receiver_name=" + picker.getGameProfile().getName()
        ));
    }
}
