/*
 * Forwards the enabled check and the per-gamemode inventory load and store to
 * GamemodeInventoryAccess, keyed by player UUID and GameType. VelvaTixMenuOpener checks
 * ModAvailability before calling isEnabled, so this API is only reached when the mod is loaded.
 */
package com.velvatix.integration;

import com.cobblecompanion.api.GamemodeInventoryAccess;

import java.util.UUID;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.GameType;

public final class CobbleCompanionBridge {

    private CobbleCompanionBridge() {
    }

    public static boolean isEnabled() {
        return GamemodeInventoryAccess.isEnabled();
    }

    public static ListTag loadStoredInventory(UUID uuid, GameType gameType) {
        return GamemodeInventoryAccess.loadStoredInventory(uuid, gameType);
    }

    public static void storeInventory(UUID uuid, GameType gameType, ListTag stored) {
        GamemodeInventoryAccess.storeInventory(uuid, gameType, stored);
    }
}
