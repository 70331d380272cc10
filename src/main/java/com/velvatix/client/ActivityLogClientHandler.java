/*
 * Turns the raw result lines from the server into parsed rows and opens a new activity-log screen
 * with them, replacing whatever screen is currently shown.
 */
package com.velvatix.client;

import com.velvatix.client.gui.ActivityLogScreen;

import java.util.List;

import net.minecraft.client.Minecraft;

// Baut den Activity-Log-Screen aus dem gesendeten Ergebnis und oeffnet ihn.
public final class ActivityLogClientHandler {

    private ActivityLogClientHandler() {
    }

    public static void open(String title, List<String> lines) {
        // A malformed line makes Row.parse throw, and then no screen opens.
        List<ActivityLogScreen.Row> rows = lines.stream()
                .map(ActivityLogScreen.Row::parse)
                .toList();
        Minecraft.getInstance().setScreen(new ActivityLogScreen(title, rows));
    }
}
