package com.velvatix.data.activity;

import com.velvatix.mixin.CompoundContainerAccessor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

/**
 * Erfasst, was Spieler in Behälter legen oder herausnehmen: beim Öffnen werden die
 * Item-Mengen des Behälters gemerkt, beim Schließen mit dem neuen Stand verglichen.
 * Jede Mengenänderung pro Item (und Item-Zusammenfassung) wird als
 * {@link ActivityEventType#CONTAINER_ADD} bzw. {@link ActivityEventType#CONTAINER_REMOVE} geloggt.
 */
public class ContainerActivityTracker {

    private record ContainerSession(
        String dimension,
        int x, int y, int z,
        Map<String, Integer> countsBefore,
        Map<String, String> summaries
    ) {}

    private static final Map<UUID, ContainerSession> ACTIVE = new HashMap<>();

    @SubscribeEvent
    public void onOpen(PlayerContainerEvent.Open event) {
        if (!ActivityLogConfig.isContainerLoggingEnabled()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        List<Slot> external = externalSlots(event.getContainer(), player);
        if (external.isEmpty()) return; // reines Spieler-internes Inventar, nichts zu erfassen

        BlockPos pos = resolvePos(external.get(0).container);
        if (pos == null) return; // Behälter ohne Block-Position

        Map<String, Integer> counts = new HashMap<>();
        Map<String, String> summaries = new HashMap<>();
        for (Slot slot : external) {
            accumulate(slot.getItem(), counts, summaries);
        }
        ACTIVE.put(
            player.getUUID(),
            new ContainerSession(
                player.level().dimension().location().toString(),
                pos.getX(),
                pos.getY(),
                pos.getZ(),
                counts,
                summaries
            )
        );
    }

    @SubscribeEvent
    public void onClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ContainerSession session = ACTIVE.remove(player.getUUID());
        if (session == null) return;

        List<Slot> external = externalSlots(event.getContainer(), player);
        Map<String, Integer> after = new HashMap<>();
        Map<String, String> summaries = new HashMap<>(session.summaries());
        for (Slot slot : external) {
            accumulate(slot.getItem(), after, summaries);
        }

        Set<String> keys = new HashSet<>(session.countsBefore().keySet());
        keys.addAll(after.keySet());

        long now = System.currentTimeMillis();
        for (String key : keys) {
            int before = session.countsBefore().getOrDefault(key, 0);
            int afterCount = after.getOrDefault(key, 0);
            int delta = afterCount - before;
            if (delta == 0) continue;

            String[] parts = key.split("\u0000", 2);
            String itemId = parts[0];
            String summary = summaries.get(key);

            ActivityEventType type = delta > 0
                ? ActivityEventType.CONTAINER_ADD
                : ActivityEventType.CONTAINER_REMOVE;
            ActivityLogDatabase.enqueue(
                new ActivityEvent(
                    now,
                    type,
                    player.getUUID(),
                    player.getGameProfile().getName(),
                    session.dimension(),
                    session.x(),
                    session.y(),
                    session.z(),
                    itemId,
                    Math.abs(delta),
                    summary,
                    null
                )
            );
        }
    }

    /** Adds the stack's count under the key "itemId\0summary". */
    private static void accumulate(ItemStack stack, Map<String, Integer> counts, Map<String, String> summaries) {
        if (stack.isEmpty()) return;
        String itemId = ItemSummaryUtil.itemId(stack);
        String summary = ItemSummaryUtil.summarize(stack);
        String key = itemId + "\u0000" + (summary == null ? "" : summary);
        counts.merge(key, stack.getCount(), Integer::sum);
        summaries.putIfAbsent(key, summary);
    }

    private static List<Slot> externalSlots(AbstractContainerMenu menu, ServerPlayer player) {
        Container playerInventory = player.getInventory();
        return menu.slots.stream().filter(slot -> slot.container != playerInventory).toList();
    }

    private static BlockPos resolvePos(Container container) {
        if (container instanceof BlockEntity be) return be.getBlockPos();
        if (container instanceof CompoundContainer compound) {
            Container first = ((CompoundContainerAccessor) compound).velvatix$getContainer1();
            if (first instanceof BlockEntity be1) return be1.getBlockPos();
        }
        return null;
    }
}
