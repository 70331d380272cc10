/*
 * Turns crafting, smelting and mob-drop events into activity log entries, all gated by the
 * item-creation switch in ActivityLogConfig. The crafting and smelting handlers pass the server
 * player and stack to log, which records the player as actor at the player's own block position.
 * Mob drops have no actor: each dropped stack gets its own entry at its item entity's block
 * position, with the mob's registry id as context. Every entry goes through
 * ActivityLogDatabase.enqueue, so nothing is written until the next server tick.
 */
package com.velvatix.data.activity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Zeichnet Craft-, Ofen- und Mob-Drop-Ereignisse auf, sofern die Aufzeichnung
 * von Item-Erzeugung aktiviert ist.
 */
public class ActivityLogEventHandler {

    /**
     * Logged as one event with the result stack's count.
     */
    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!ActivityLogConfig.isItemCreationLoggingEnabled()) return;
        // Skips the client-side copy of the event, so each craft is logged once.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        log(player, event.getCrafting(), ActivityEventType.CRAFT, "crafting_table");
    }

    @SubscribeEvent
    public void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (!ActivityLogConfig.isItemCreationLoggingEnabled()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        log(player, event.getSmelting(), ActivityEventType.SMELT, "furnace");
    }

    /**
     * Mob drops are logged as item creation with no actor.
     */
    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        if (!ActivityLogConfig.isItemCreationLoggingEnabled()) return;
        LivingEntity mob = event.getEntity();
        // Only the server side logs, matching the player handlers.
        if (mob.level().isClientSide()) return;
        String dimension = mob.level().dimension().location().toString();
        // Registry key of the mob type, stored as the event context.
        String mobType = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString();
        for (ItemEntity itemEntity : event.getDrops()) {
            ItemStack stack = itemEntity.getItem();
            if (stack.isEmpty()) continue;
            // Position of each dropped item entity, which can differ from the mob's own position.
            BlockPos pos = itemEntity.blockPosition();
            ActivityLogDatabase.enqueue(new ActivityEvent(
                System.currentTimeMillis(),
                ActivityEventType.MOB_DROP,
                null, null,
                dimension,
                pos.getX(), pos.getY(), pos.getZ(),
                ItemSummaryUtil.itemId(stack),
                stack.getCount(),
                ItemSummaryUtil.summarize(stack),
                mobType
            ));
        }
    }

    /**
     * Builds one entry from the player's current identity, dimension and block position; the
     * caller supplies the type and a fixed context label.
     */
    private static void log(ServerPlayer player, ItemStack stack, ActivityEventType type, String context) {
        // Empty stacks produce no entry.
        if (stack.isEmpty()) return;
        BlockPos pos = player.blockPosition();
        ActivityLogDatabase.enqueue(new ActivityEvent(
            System.currentTimeMillis(),
            type,
            player.getUUID(),
            player.getGameProfile().getName(),
            player.level().dimension().location().toString(),
            pos.getX(), pos.getY(), pos.getZ(),
            ItemSummaryUtil.itemId(stack),
            stack.getCount(),
            ItemSummaryUtil.summarize(stack),
            context
        ));
    }
}
