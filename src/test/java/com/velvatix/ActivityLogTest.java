/*
 * Exercises the activity log end to end: players on a fresh server craft, smelt, drop, pick up and
 * move items through chests, and the tests check what ActivityLogDatabase queries return and what
 * the checkitem, checkplayer and checkinventory screens draw. Events are queued with enqueue and
 * only become queryable after server.tick(), so every test ticks before it queries. The static
 * helpers enchanted, describe and event build inputs and flatten results; ConfigTest imports event
 * as well.
 */
package com.velvatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatix.data.activity.ActivityEvent;
import com.velvatix.data.activity.ActivityEventType;
import com.velvatix.data.activity.ActivityLogDatabase;
import com.velvatix.data.activity.TransferCorrelationTracker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;

class ActivityLogTest extends HostTest {

    /**
     * Builds the stack from a tag shaped like saved item data, whose enchantments component maps
     * the enchantment id to its level, and parses it with ItemStack.parseOptional; the registry
     * argument is null here.
     */
    static ItemStack enchanted(String id, String enchantment, int level) {
        CompoundTag levels = new CompoundTag();
        levels.putInt(enchantment, level);
        CompoundTag enchantments = new CompoundTag();
        enchantments.put("levels", levels);
        CompoundTag components = new CompoundTag();
        components.put("minecraft:enchantments", enchantments);
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id);
        tag.put("components", components);
        return ItemStack.parseOptional(null, tag);
    }

    /** Type, actor, position, amount, item, summary and context of each event, sorted. */
    static String describe(List<ActivityEvent> events) {
        // Each event becomes one space-separated line in which null fields print as "null".
        // Sorting the lines makes the result independent of the query's order, so a multiline
        // expectation can be compared as plain text.
        return String.join("\n", events.stream().map(e -> e.type() + " " + e.actorName() + " " + e.dimension() + " "
            + e.x() + "," + e.y() + "," + e.z() + " " + e.amount() + " " + e.itemId() + " " + e.itemSummary() + " " + e.context()).sorted().toList());
    }

    static ActivityEvent event(long time, ActivityEventType type, UUID actor, String item, String summary, String context) {
        // Every event built here has actor name P, the overworld, position 1,2,3 and amount 1, so
        // only time, type, actor, item, summary and context differ between calls.
        return new ActivityEvent(time, type, actor, "P", "minecraft:overworld", 1, 2, 3, item, 1, summary, context);
    }

    @Test
    void checkItemShowsTheHeldItemsHistoryMatchingItsEnchantments() {
        ServerPlayer admin = player("Admin");
        admin.craft(stack("minecraft:diamond_sword", 1));
        // Two swords with the same id are crafted, one plain and one with sharpness 5. Selecting
        // hotbar slot 1 holds the enchanted one, so the history must list only the craft whose
        // enchantments match: 1 entry, not 2.
        admin.craft(enchanted("minecraft:diamond_sword", "minecraft:sharpness", 5));
        admin.getInventory().selected = 1;
        server.tick();
        run("Admin: /velvatix checkitem");
        String shown = screen("Admin");
        assertTrue(shown.contains("  CRAFT            Admin 1x minecraft:diamond_sword [sharpness=5]  @overworld 0,0,0  (crafting_table)\n"
            + "Item-Verlauf: minecraft:diamond_sword\n1 Einträge"), shown);
        // Slot 2 is empty, so the command answers with the hold-the-item message instead of a
        // history.
        admin.getInventory().selected = 2;
        assertEquals("[Admin] Hold the item to check in your main hand.", run("Admin: /velvatix checkitem"));
    }

    @Test
    void checkPlayerFindsItsEventsAsActorAndAsReceiverOnlineAndOffline() {
        ServerPlayer steve = player("Steve");
        ServerPlayer admin = player("Admin");
        steve.craft(stack("minecraft:bread", 2));
        // Steve drops three apples and Admin picks them up, which is logged as a TRANSFER with
        // Steve as actor and Admin's id and name in the context.
        admin.pickUp(steve.drop(stack("minecraft:apple", 3)));
        // Steve leaves first, so the lookup must also find a player who is offline.
        run("Steve: leave", "Admin: /velvatix checkplayer Steve");
        String shown = screen("Admin");
        assertTrue(shown.contains("Spieler-Verlauf: Steve\n2 Einträge"), shown);
        assertTrue(shown.contains("Steve 2x minecraft:bread  @overworld 0,0,0  (crafting_table)"));
        assertTrue(shown.contains("TRANSFER         Steve 3x minecraft:apple  @overworld 0,0,0  (receiver=" + admin.getUUID() + ";receiver_name=Admin)"));
        // The lowercase name still resolves to Admin. Admin's only entry is the transfer in which
        // Admin is the receiver.
        run("Admin: /velvatix checkplayer admin");
        assertTrue(screen("Admin").contains("Spieler-Verlauf: Admin\n1 Einträge"));
        assertEquals("[Admin] Player Nobody not found.", run("Admin: /velvatix checkplayer Nobody"));
    }

    @Test
    void inspectModeShowsAContainersHistoryInsteadOfOpeningIt() {
        ServerPlayer admin = player("Admin");
        BlockPos pos = new BlockPos(5, 64, 5);
        server.overworld().setBlockEntity(new ChestBlockEntity(pos));
        admin.getInventory().setItem(0, stack("minecraft:diamond", 10));
        admin.useBlock(pos);
        // The first visit moves the 10 diamonds into the chest. The second visit sets the chest
        // slot to 6, which must be logged as a removal of the difference, 4.
        admin.shiftClick(27);
        admin.closeContainer();
        admin.useBlock(pos);
        admin.containerMenu.slots.get(0).set(stack("minecraft:diamond", 6));
        admin.closeContainer();
        // The first checkinventory turns inspect mode on. The next use of the chest then shows its
        // history and leaves the player's own inventory menu open instead of the chest menu.
        run("Admin: /velvatix checkinventory");
        admin.useBlock(pos);
        assertSame(admin.inventoryMenu, admin.containerMenu);
        String shown = screen("Admin");
        assertTrue(shown.contains("CONTAINER_ADD    Admin 10x minecraft:diamond  @overworld 5,64,5"), shown);
        assertTrue(shown.contains("CONTAINER_REMOVE Admin 4x minecraft:diamond  @overworld 5,64,5"));
        assertTrue(shown.endsWith("Kisten-Verlauf @ 5,64,5\n2 Einträge"));
        // A second checkinventory turns the mode off again, so the chest opens normally and slot 0
        // still holds the diamonds.
        run("Admin: /velvatix checkinventory");
        admin.useBlock(pos);
        assertTrue(admin.containerMenu.slots.get(0).hasItem());
    }

    @Test
    void recordersLogCraftingSmeltingMobDropsAndTransfers() {
        ServerPlayer steve = player("Steve");
        // The position 1.5, 64, -2.5 is expected as 1,64,-3, which matches rounding each
        // coordinate down.
        steve.setPos(1.5, 64, -2.5);
        steve.craft(stack("minecraft:torch", 4));
        steve.smelt(stack("minecraft:iron_ingot", 2));
        LivingEntity zombie = new LivingEntity(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace("zombie")), server.overworld());
        zombie.setPos(10, 70, 3);
        // The zombie has no player actor, so its MOB_DROP shows null as actor and the entity type
        // as context. Each dropped stack can be found by its item, which is why the carrot has its
        // own event.
        zombie.die(stack("minecraft:rotten_flesh", 2), stack("minecraft:carrot", 1));
        ItemEntity tossed = steve.drop(stack("minecraft:apple", 3));
        player("Bob").pickUp(tossed);
        server.tick();
        UUID bob = player("Bob").getUUID();
        // The craft and smelt carry Steve's position, while the transfer is expected at 0,0,0.
        assertEquals("""
            CRAFT Steve minecraft:overworld 1,64,-3 4 minecraft:torch null crafting_table
            SMELT Steve minecraft:overworld 1,64,-3 2 minecraft:iron_ingot null furnace
            TRANSFER Steve minecraft:overworld 0,0,0 3 minecraft:apple null receiver=%s;receiver_name=Bob""".formatted(bob),
            describe(ActivityLogDatabase.queryByPlayer(steve.getUUID(), 10)));
        assertEquals("MOB_DROP null minecraft:overworld 10,70,3 2 minecraft:rotten_flesh null minecraft:zombie",
            describe(ActivityLogDatabase.queryByItem("minecraft:rotten_flesh", null, 10)));
        assertEquals(1, ActivityLogDatabase.queryByItem("minecraft:carrot", null, 10).size());
    }

    @Test
    void eventsReachTheDatabaseAtTheNextTick() {
        // The same query sees nothing before the tick and the event after it, because enqueued
        // events are written only when the server ticks.
        ActivityLogDatabase.enqueue(event(System.currentTimeMillis(), ActivityEventType.CRAFT, null, "minecraft:queued", null, null));
        assertEquals(0, ActivityLogDatabase.queryByItem("minecraft:queued", null, 10).size());
        server.tick();
        assertEquals(1, ActivityLogDatabase.queryByItem("minecraft:queued", null, 10).size());
    }

    @Test
    void queriesFilterAndLimitNewestFirst() {
        UUID actor = UUID.randomUUID();
        UUID receiver = UUID.randomUUID();
        long now = System.currentTimeMillis();
        // The times are enqueued out of order, to show that results come back newest first rather
        // than in insertion order.
        ActivityLogDatabase.enqueue(event(now - 3000, ActivityEventType.CRAFT, actor, "minecraft:sword", null, null));
        ActivityLogDatabase.enqueue(event(now - 1000, ActivityEventType.CRAFT, actor, "minecraft:sword", "sharpness=5", null));
        ActivityLogDatabase.enqueue(event(now - 2000, ActivityEventType.TRANSFER, actor, "minecraft:sword", null, "receiver=" + receiver + ";receiver_name=R"));
        ActivityLogDatabase.enqueue(event(now - 4000, ActivityEventType.CONTAINER_ADD, null, "minecraft:dirt", null, null));
        server.tick();
        // Of the sword events at now-1000, -2000 and -3000, a limit of 2 keeps the two newest. A
        // summary filter of sharpness=5 keeps only the enchanted craft.
        assertEquals(List.of(now - 1000, now - 2000), ActivityLogDatabase.queryByItem("minecraft:sword", null, 2).stream().map(ActivityEvent::time).toList());
        assertEquals(List.of(now - 1000), ActivityLogDatabase.queryByItem("minecraft:sword", "sharpness=5", 10).stream().map(ActivityEvent::time).toList());
        // The actor matches all three sword events. The receiver matches only the transfer, whose
        // context carries the receiver's id.
        assertEquals(3, ActivityLogDatabase.queryByPlayer(actor, 10).size());
        assertEquals(List.of(now - 2000), ActivityLogDatabase.queryByPlayer(receiver, 10).stream().map(ActivityEvent::time).toList());
        // All four events share position 1,2,3, yet only the CONTAINER_ADD one is expected back. A
        // z of 4 matches nothing.
        assertEquals(List.of(now - 4000), ActivityLogDatabase.queryByLocation("minecraft:overworld", 1, 2, 3, 10).stream().map(ActivityEvent::time).toList());
        assertEquals(0, ActivityLogDatabase.queryByLocation("minecraft:overworld", 1, 2, 4, 10).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    void aTransferNeedsAnotherPlayerWithinFiveMinutesAndCountsWhatWasPickedUp() throws Exception {
        ServerPlayer steve = player("Steve");
        // Steve picks up his own toss, and afterwards Bob's pickup of the same, refilled entity
        // must yield no transfer, as the final query shows.
        ItemEntity ownPickup = steve.drop(stack("minecraft:stone", 1));
        steve.pickUp(ownPickup);
        ownPickup.setItem(stack("minecraft:stone", 1));
        player("Bob").pickUp(ownPickup);

        ItemEntity late = steve.drop(stack("minecraft:gravel", 1));
        // Reflection reads the tracker's private PENDING map, takes the class of the entry stored
        // for the gravel and replaces that entry with one stamped 301 seconds ago. That is just
        // past five minutes, so Bob's pickup comes too late to count as a transfer.
        Field pendingField = TransferCorrelationTracker.class.getDeclaredField("PENDING");
        pendingField.setAccessible(true);
        Map<ItemEntity, Object> pending = (Map<ItemEntity, Object>) pendingField.get(null);
        Constructor<?> tossInfo = pending.get(late).getClass().getDeclaredConstructors()[0];
        tossInfo.setAccessible(true);
        pending.put(late, tossInfo.newInstance(steve.getUUID(), "Steve", false, System.currentTimeMillis() - 301_000));
        player("Bob").pickUp(late);

        ServerPlayer alex = player("Alex");
        // Alex's 35 stone stacks and 62 of 64 apples leave room for only 2 of the 5 apples, so the
        // transfer must record 2 while 3 remain on the entity.
        for (int i = 0; i < 35; i++) {
            alex.getInventory().setItem(i, stack("minecraft:stone", 64));
        }
        alex.getInventory().setItem(35, stack("minecraft:apple", 62));
        ItemEntity partial = steve.drop(stack("minecraft:apple", 5));
        alex.pickUp(partial);
        server.tick();
        assertEquals("TRANSFER Steve minecraft:overworld 0,0,0 2 minecraft:apple null receiver=%s;receiver_name=Alex".formatted(alex.getUUID()),
            describe(ActivityLogDatabase.queryByPlayer(steve.getUUID(), 10)));
        assertEquals(3, partial.getItem().getCount());
    }
}
