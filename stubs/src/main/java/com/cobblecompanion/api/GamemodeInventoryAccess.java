// Stand-in for the CobbleCompanion mod's API (see README), written from this mod's calls.
package com.cobblecompanion.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.GameType;

/**
 * Keeps one stored inventory per player and game mode. The system property
 * {@code cobblecompanion.enabled=false} switches the feature off.
 */
public final class GamemodeInventoryAccess {

    private static final Map<String, ListTag> STORED = new ConcurrentHashMap<>();

    private GamemodeInventoryAccess() {
    }

    public static boolean isEnabled() {
        return !"false".equals(System.getProperty("cobblecompanion.enabled"));
    }

    /** An empty list when nothing is stored for that player and mode. */
    public static ListTag loadStoredInventory(UUID uuid, GameType gameType) {
        return STORED.getOrDefault(uuid + "/" + gameType.getSerializedName(), new ListTag());
    }

    public static void storeInventory(UUID uuid, GameType gameType, ListTag stored) {
        STORED.put(uuid + "/" + gameType.getSerializedName(), stored);
    }
}
