/*
 * Tests the game-mode buttons of the inventory view. When CobbleCompanion is available they show
 * and edit the inventory stored for another game mode of the target; without it, the target's real
 * inventory is shown. requestSwitch sends the same SwitchInventoryViewPacket from a player's
 * client that the screen's button sends, then ticks so the server handles it.
 */
package com.velvatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvatix.network.SwitchInventoryViewPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class GameModeTest extends HostTest {

    /** The player's client sends the switch request itself, as the screen's button does. */
    private void requestSwitch(String name, GameType type) {
        ServerPlayer steve = player("Steve");
        player(name).client.execute(() -> PacketDistributor.sendToServer(new SwitchInventoryViewPacket(steve.getUUID(), "Steve", type.getId())));
        server.tick();
    }

    @Test
    void anotherModesStoredInventoryIsShownEditedAndStored() {
        run("Admin: /give Steve minecraft:diamond 5", "Admin: /give Admin minecraft:emerald 2", "Admin: /velvatix inventory Steve");
        assertTrue(screen("Admin").endsWith("[Survival] inactive (Currently shown)\n[Creative]\n[Adventure]"));
        run("Admin: press Creative");
        // Creative's stored inventory starts empty, so only Admin's emerald shows, at menu slot
        // 68: 41 target slots plus 27 footer main slots puts it at Admin's hotbar slot 0.
        assertTrue(screen("Admin").startsWith("Steve's Inventory (Creative)\nYour Inventory\nslot 68: 2 minecraft:emerald\n[Survival]\n[Creative] inactive"));
        // Shift-clicking moves the emerald into the creative inventory and closing stores it.
        // Reopening shows it there, while Steve's survival diamonds remain his live slot 0.
        run("Admin: shift-click 68", "Admin: close", "Admin: /velvatix inventory Steve", "Admin: press Creative");
        assertTrue(screen("Admin").startsWith("Steve's Inventory (Creative)\nYour Inventory\nslot 0: 2 minecraft:emerald\n"));
        run("Admin: press Survival");
        assertTrue(screen("Admin").startsWith("Steve's Inventory\nYour Inventory\nslot 0: 5 minecraft:diamond\n"));
        assertEquals("5 minecraft:diamond", player("Steve").getInventory().getItem(0).toString());
    }

    @Test
    void aModesInventoryHasOneEditorAndNeedsLevelFour() {
        player("Steve");
        run("Admin: /velvatix inventory Steve", "Admin: press Creative", "Mod: /velvatix inventory Steve");
        // Only one admin may edit a given game mode's inventory of a target at a time.
        assertTrue(run("Mod: press Creative").endsWith("[Mod] Steve is already being edited by another admin."));
        // Bob is not an operator, so his request opens no screen.
        requestSwitch("Bob", GameType.ADVENTURE);
        assertNull(player("Bob").client.screen);
    }

    @Test
    void withoutTheBridgeTheRealInventoryIsShown() {
        // Setting this property to false leaves the bridge unavailable: the mode buttons are
        // hidden, and a switch request answers with a message and the real inventory. The finally
        // block clears the property again.
        System.setProperty("cobblecompanion.enabled", "false");
        try {
            run("Admin: /give Steve minecraft:diamond 5", "Admin: /velvatix inventory Steve");
            assertFalse(screen("Admin").contains("[Creative]"));
            requestSwitch("Admin", GameType.CREATIVE);
            assertTrue(server.transcript.contains("[Admin] CobbleCompanion is not available; showing the real inventory."));
            assertEquals("Steve's Inventory\nYour Inventory\nslot 0: 5 minecraft:diamond", screen("Admin"));
        } finally {
            System.clearProperty("cobblecompanion.enabled");
        }
    }
}
