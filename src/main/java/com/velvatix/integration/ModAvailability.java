/*
 * Caches whether either CobbleCompanion mod id is loaded. The flag stays false until refresh runs,
 * and the getter returns the last cached value.
 */
package com.velvatix.integration;

import net.neoforged.fml.ModList;

public final class ModAvailability {

    private static boolean cobbleCompanion = false;

    private ModAvailability() {
    }

    public static void refresh() {
        cobbleCompanion = ModList.get().isLoaded("cobblecompanion")
            || ModList.get().isLoaded("cobblecompanion_everything");
    }

    public static boolean isCobbleCompanionAvailable() {
        return cobbleCompanion;
    }
}
