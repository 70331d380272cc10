/*
 * Drives the game through the HostTest helpers and checks what the mod records in its activity log
 * for three cases: items handed out by /give, items taken in creative mode, and items put into a
 * double chest. Each test acts as players or as the console. It then compares the log, as written
 * out by ActivityLogTest.describe, or the text of the inspect screen, against the expected lines.
 */
package com.velvatix;

import static com.velvatix.ActivityLogTest.describe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatix.data.activity.ActivityLogDatabase;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;

class MixinTest extends HostTest {

    @Test
    void giveIsRecordedWithTheAmountThatFitAndTheIssuer() {
        ServerPlayer steve = player("Steve");
        run("Admin: /give Steve minecraft:diamond 7", "/give Steve minecraft:gold_ingot 2");
        // Slots 2 to 35 get full stone stacks, and slot 35 is then set to 24 emeralds. So of the
        // 100 emeralds only 40 fit (24 + 40 = 64), and the dirt fits nowhere.
        for (int i = 2; i < 36; i++) {
            steve.getInventory().setItem(i, stack("minecraft:stone", 64));
        }
        steve.getInventory().setItem(35, stack("minecraft:emerald", 24));
        run("/give Steve minecraft:emerald 100", "/give Steve minecraft:dirt 1");
        // The emerald entry counts only the 40 that fit, and the dirt leaves no entry. The issuer
        // field is Server for console gives and Admin plus Admin's UUID for the player's give.
        assertEquals("""
            GIVE_COMMAND Steve minecraft:overworld 0,0,0 2 minecraft:gold_ingot null issuer=Server
            GIVE_COMMAND Steve minecraft:overworld 0,0,0 40 minecraft:emerald null issuer=Server
            GIVE_COMMAND Steve minecraft:overworld 0,0,0 7 minecraft:diamond null issuer=Admin;issuer_uuid=%s""".formatted(player("Admin").getUUID()),
            describe(ActivityLogDatabase.queryByPlayer(steve.getUUID(), 10)));
    }

    @Test
    void creativeGrabsOfNewItemsAreRecordedInCreativeModeOnly() {
        ServerPlayer steve = player("Steve");
        // This set happens before the switch to creative, and the expected log has no diamond
        // entry for it.
        steve.setCreativeModeSlot(36, stack("minecraft:diamond", 1));
        server.tick();
        steve.setGameMode(GameType.CREATIVE);
        steve.setCreativeModeSlot(36, stack("minecraft:tnt", 64));
        steve.setCreativeModeSlot(36, stack("minecraft:tnt", 16));
        steve.setCreativeModeSlot(37, stack("minecraft:bow", 1));
        steve.setCreativeModeSlot(38, ItemStack.EMPTY);
        steve.setCreativeModeSlot(46, stack("minecraft:diamond", 1));
        steve.setCreativeModeSlot(-1, stack("minecraft:diamond", 1));
        server.tick();
        // Only the first tnt stack of 64 and the bow are expected. Lowering slot 36 to 16 of the
        // same item, the empty stack in slot 38, slot 46 and slot -1 all leave no entry.
        assertEquals("""
            CREATIVE_GRAB Steve minecraft:overworld 0,0,0 1 minecraft:bow null null
            CREATIVE_GRAB Steve minecraft:overworld 0,0,0 64 minecraft:tnt null null""",
            describe(ActivityLogDatabase.queryByPlayer(steve.getUUID(), 10)));
        // Menu slot 36 is inventory slot 0, which ends with the later 16 tnt even though the log
        // keeps the 64.
        assertEquals("16 minecraft:tnt", steve.getInventory().getItem(0).toString());
    }

    @Test
    void aDoubleChestIsRecordedAtItsFirstHalf() {
        ServerPlayer admin = player("Admin");
        BlockPos first = new BlockPos(0, 64, 0);
        // The two chests at x 0 and x 1 act as one double chest. It is opened at its second half,
        // yet the entry is expected at the first half's position, 0,64,0.
        server.overworld().setBlockEntity(new ChestBlockEntity(first));
        server.overworld().setBlockEntity(new ChestBlockEntity(first.offset(1, 0, 0)));
        admin.getInventory().setItem(0, stack("minecraft:diamond", 20));
        admin.useBlock(first.offset(1, 0, 0));
        admin.shiftClick(54);
        admin.containerMenu.slots.get(0).set(stack("minecraft:diamond", 15));
        admin.closeContainer();
        // Inspect mode goes on only after the chest is closed, so the next use of the first half
        // brings up its history screen.
        run("Admin: /velvatix checkinventory");
        admin.useBlock(first);
        String shown = screen("Admin");
        assertTrue(shown.contains("CONTAINER_ADD    Admin 15x minecraft:diamond  @overworld 0,64,0"), shown);
        // The screen must end with the first half's position and a count of exactly one entry.
        assertTrue(shown.endsWith("Kisten-Verlauf @ 0,64,0\n1 Einträge"));
    }
}
