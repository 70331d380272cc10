package com.velvatix.data.activity;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Merkt sich serverseitig, welche Spieler sich im Kisten-Inspektions-Modus befinden
 * (siehe {@link ContainerInspectHandler}).
 */
public final class ContainerInspectModeTracker {

    /**
     * Kept only in memory, so the mode resets on server restart. The concurrent set allows access
     * from several threads.
     */
    private static final Set<UUID> ACTIVE = ConcurrentHashMap.newKeySet();

    private ContainerInspectModeTracker() {}

    /**
     * Toggles {@code uuid}'s mode and returns its new state -- {@code true} (aktiviert)
     * when the mode was off, {@code false} if it was on.
     */
    public static boolean toggle(UUID uuid) {
        // remove returns true only if the uuid was present, so one call both tests and clears.
        if (ACTIVE.remove(uuid)) {
            return false;
        }
        ACTIVE.add(uuid);
        return true;
    }

    /** Whether {@code uuid} currently has container inspect mode active. */
    public static boolean isActive(UUID uuid) {
        return ACTIVE.contains(uuid);
    }
}
