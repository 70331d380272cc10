/*
 * Tests the inventory and ender chest commands on online players, whose live containers are
 * edited, and on offline players, whose playerdata file is read and written back when the edit
 * closes. Each opening is appended to world/velvatix_audit.log, with an -offline suffix for file
 * edits. Offline edits are exclusive: a second admin is refused and the target is kicked on
 * joining, and if the target gets back in anyway, the edit is discarded on close.
 */
package com.velvatix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class InventoryTest extends HostTest {

    private Path dataFile(String name) {
        return gameDir.resolve("world/playerdata/" + player(name).getUUID() + ".dat");
    }

    private String auditLog() throws IOException {
        return Files.readString(gameDir.resolve("world/velvatix_audit.log"));
    }

    @Test
    void onlineInventoryIsShownAndEditedLive() throws IOException {
        String shown = run("Admin: /give Steve minecraft:diamond 5", "Admin: /velvatix inventory Steve");
        assertTrue(shown.contains("Steve's Inventory\n  Your Inventory\n  slot 0: 5 minecraft:diamond\n"), shown);
        // Shift-clicking target slot 0 fills Admin's slots from the last hotbar slot backwards.
        // The diamonds therefore land in slot 8, which is menu slot 76 (41 + 27 + 8).
        run("Admin: shift-click 0");
        assertTrue(player("Steve").getInventory().getItem(0).isEmpty());
        assertEquals("5 minecraft:diamond", player("Admin").getInventory().getItem(8).toString());
        assertTrue(screen("Admin").contains("slot 76: 5 minecraft:diamond"));
        assertTrue(auditLog().contains("admin=Admin target=Steve type=inventory"));
    }

    @Test
    void offlineInventoryIsEditedInItsFileAndFoundAtTheNextLogin() throws IOException {
        run("Admin: /give Steve minecraft:diamond 5", "Admin: /give Admin minecraft:emerald 2", "Steve: leave", "Admin: /velvatix inventory Steve");
        assertTrue(screen("Admin").startsWith("Steve's Inventory (offline)\nYour Inventory\nslot 0: 5 minecraft:diamond"));
        // Menu slot 68 is Admin's hotbar slot 0. The emeralds fill the first free target slot, 1,
        // since the diamonds occupy 0, and Steve finds them there when he logs in.
        run("Admin: shift-click 68", "Admin: close");
        ServerPlayer steve = player("Steve");
        assertEquals("2 minecraft:emerald", steve.getInventory().getItem(1).toString());
        assertTrue(auditLog().contains("admin=Admin target=Steve type=inventory-offline"));
    }

    @Test
    void enderChestIsEditedOnlineAndOffline() throws IOException {
        player("Steve").getEnderChestInventory().setItem(0, stack("minecraft:diamond", 3));
        run("Admin: /velvatix enderchest Steve");
        assertTrue(screen("Admin").startsWith("Steve's Ender Chest\nInventory\nslot 0: 3 minecraft:diamond"));
        run("Admin: shift-click 0", "Admin: close");
        assertTrue(player("Steve").getEnderChestInventory().getItem(0).isEmpty());

        run("Steve: leave", "Admin: /velvatix enderchest Steve");
        assertTrue(screen("Admin").startsWith("Steve's Ender Chest (offline)"));
        // Slot 62 must hold the diamonds that the first shift-click took, since moving them back
        // refills slot 0 of the offline ender chest.
        run("Admin: shift-click 62", "Admin: close");
        assertEquals("3 minecraft:diamond", player("Steve").getEnderChestInventory().getItem(0).toString());
        assertTrue(auditLog().contains("target=Steve type=enderchest\n") && auditLog().contains("target=Steve type=enderchest-offline"));
    }

    @Test
    void fileSlotsMapToTheViewAndOtherKeysSurviveTheWrite() throws IOException {
        Path file = dataFile("Steve");
        run("Steve: leave");
        CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        ListTag inventory = new ListTag();
        // File slots 0-35, 100-103 and 150 appear as view slots 0-35, 36-39 and 40, and 120 shows
        // as nothing after slot 40. XpLevel checks that keys other than Inventory survive the
        // rewrite.
        for (int slot : new int[] {0, 35, 100, 103, 150, 120}) {
            CompoundTag entry = new CompoundTag();
            entry.putByte("Slot", (byte) slot);
            inventory.add(stack("minecraft:s" + slot, 1).save(null, entry));
        }
        root.put("Inventory", inventory);
        root.putInt("XpLevel", 30);
        NbtIo.writeCompressed(root, file);

        run("Admin: /velvatix inventory Steve");
        assertTrue(screen("Admin").contains("""
            slot 0: 1 minecraft:s0
            slot 35: 1 minecraft:s35
            slot 36: 1 minecraft:s100
            slot 39: 1 minecraft:s103
            slot 40: 1 minecraft:s150
            [Survival]"""));
        // Clearing view slot 40 empties inventory slot 40 after login, while the item from file
        // slot 103 appears in slot 39 and the moved item reaches Admin's hotbar slot 8.
        run("Admin: shift-click 40", "Admin: close");
        assertEquals(30, NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getInt("XpLevel"));
        ServerPlayer steve = player("Steve");
        assertTrue(steve.getInventory().getItem(40).isEmpty());
        assertEquals("1 minecraft:s103", steve.getInventory().getItem(39).toString());
        assertEquals("1 minecraft:s150", player("Admin").getInventory().getItem(8).toString());
    }

    @Test
    void oneOfflineEditorAtATimeWhileTheTargetStaysOut() throws IOException {
        Path file = dataFile("Steve");
        // While Admin edits Steve offline, Mod is refused for both the inventory and the ender
        // chest, and Steve is kicked as soon as he joins.
        String out = run("Admin: /give Admin minecraft:emerald 2", "Steve: leave", "Admin: /velvatix inventory Steve",
            "Mod: /velvatix inventory Steve", "Mod: /velvatix enderchest Steve", "Steve: /velvatix checkinventory");
        assertTrue(out.contains("""
            [Mod] Steve is already being edited by another admin.
            [Mod] Steve is already being edited by another admin.
            Steve joined the game
            [Steve] kicked: An admin is editing your player data. Please rejoin in a moment.
            Steve left the game"""), out);

        // Steve is back online (kicked, he leaves at the next tick) when the edit closes: it is dropped.
        run("Admin: shift-click 68");
        // The file's bytes are captured before Steve is forced back in, to show that closing the
        // edit then writes nothing.
        byte[] before = Files.readAllBytes(file);
        server.getPlayerList().join("Steve");
        player("Admin").client.closeScreen();
        assertArrayEquals(before, Files.readAllBytes(file));
        assertTrue(String.join("\n", server.transcript).endsWith(
            "[Admin] Steve logged back in while you were editing; your offline edit was discarded."));
        // After the tick Steve has left again and closing released the lock, so Mod may open the
        // offline view.
        server.tick();
        assertTrue(run("Mod: /velvatix inventory Steve").contains("Steve's Inventory (offline)"));
    }

    @Test
    void commandsAnswerTheirErrors() throws IOException {
        Path known = dataFile("Known");
        Path broken = dataFile("Broken");
        run("Known: leave", "Broken: leave");
        // Known's data file is deleted and Broken's is replaced with text that is not gzip, which
        // produce the never-played and could-not-read answers.
        Files.delete(known);
        Files.writeString(broken, "not a gzip file");
        // The console is not a player, Bob lacks level 4, and Nobody has no data, so each fails
        // before any menu opens.
        assertEquals("""
            [Server] Only players can use this command.
            Bob joined the game
            [Bob] You need permission level 4 to use this command.
            Admin joined the game
            [Admin] Player Nobody not found.
            [Admin] Known has never played on this server.
            [Admin] Could not read the player data of Broken.
            [Admin] Could not read the player data of Broken.""",
            run("/velvatix inventory Steve", "Bob: /velvatix enderchest Steve", "Admin: /velvatix enderchest Nobody",
                "Admin: /velvatix inventory Known", "Admin: /velvatix inventory Broken", "Admin: /velvatix enderchest Broken"));
    }
}
