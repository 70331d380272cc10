/*
 * Checks that loading the mod creates the activity database in the world folder, and that
 * checkinventory answers each kind of caller. Admin toggles inspect mode on through the full
 * command and off through the is alias. Bob is refused for lacking level 4, and the console is
 * turned away.
 */
package com.velvatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class LoadTest extends HostTest {

    @Test
    void modLoadsAndItsCommandsAnswer() {
        assertTrue(Files.exists(gameDir.resolve("world/velvatix/velvatix_activity.db")));
        assertEquals("""
            Admin joined the game
            [Admin] Container inspect mode enabled: right-click a container to see its history.
            [Admin] Container inspect mode disabled.
            Bob joined the game
            [Bob] You need permission level 4 to use this command.
            [Server] Only players can use this command.""",
            run("Admin: /velvatix checkinventory", "Admin: /is checkinventory", "Bob: /velvatix checkinventory", "/velvatix checkinventory"));
    }
}
