/*
 * Keeps two thread-safe sets of in-use markers, one keyed by player UUID and one by player and
 * game mode. Each start call adds a marker and each stop call removes it, while the is-methods
 * only report whether a marker is present. Adding a marker that already exists has no effect, so a
 * single stop clears it no matter how often start ran.
 */
package com.velvatix.data;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.GameType;

/**
 * Server-seitige Sperren für gerade bearbeitete Offline-Spielerdaten.
 */
public class VelvaTixOfflineSessionTracker {

    private static final Set<UUID> EDITING = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Sperren pro Spieler und Spielmodus, als Schlüssel {@code <uuid>#<modus>}.
     */
    private static final Set<String> EDITING_SNAPSHOTS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private VelvaTixOfflineSessionTracker() {
    }

    public static boolean isEditing(UUID uuid) {
        return EDITING.contains(uuid);
    }

    public static void startEditing(UUID uuid) {
        EDITING.add(uuid);
    }

    public static void stopEditing(UUID uuid) {
        EDITING.remove(uuid);
    }

    public static boolean isEditingSnapshot(UUID uuid, GameType type) {
        return EDITING_SNAPSHOTS.contains(snapshotKey(uuid, type));
    }

    public static void startEditingSnapshot(UUID uuid, GameType type) {
        EDITING_SNAPSHOTS.add(snapshotKey(uuid, type));
    }

    public static void stopEditingSnapshot(UUID uuid, GameType type) {
        EDITING_SNAPSHOTS.remove(snapshotKey(uuid, type));
    }

    /**
     * For example, a survival snapshot key is the UUID followed by #survival.
     */
    private static String snapshotKey(UUID uuid, GameType type) {
        return uuid + "#" + type.getSerializedName();
    }
}
