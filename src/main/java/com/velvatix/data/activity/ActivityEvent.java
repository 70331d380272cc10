package com.velvatix.data.activity;

import java.util.UUID;

/**
 * Ein einzelnes Ereignis im Aktivitäts-Log.
 *
 * @param time        Zeitstempel (epoch millis)
 * @param type        Art des Ereignisses
 * @param actorUuid   Spieler-UUID, oder null (z.B. Mob-Drop)
 * @param actorName   Name des Akteurs zum Zeitpunkt des Ereignisses, oder null
 * @param dimension   Dimension, in der das Ereignis stattfand
 * @param x           X-Position
 * @param y           Y-Position
 * @param z           Z-Position
 * @param itemId      z.B. "minecraft:diamond"
 * @param amount      Menge
 * @param itemSummary Zusammenfassung der Item-Daten, oder null
 * @param context     Zusatzinfo, z.B. "crafting_table", "minecraft:zombie" (Mob-Drop), oder null
 */
public record ActivityEvent(long time, ActivityEventType type, UUID actorUuid, String actorName,
                            String dimension, int x, int y, int z, String itemId, int amount,
                            String itemSummary, String context) {
}
