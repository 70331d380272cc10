package com.velvatix.data.activity;

/**
 * Art eines Ereignisses im Aktivitäts-Log.
 */
public enum ActivityEventType {
    /**
     * Constant names are stored as text in event_type and read back with valueOf, so renaming one
     * breaks existing rows.
     */
    CRAFT,              // Spieler craftet einen Gegenstand
    SMELT,              // Spieler entnimmt geschmolzene Items aus einem Ofen
    MOB_DROP,           // Mob stirbt und lässt Gegenstände fallen
    MACHINE_OUTPUT,     // Gegenstand wird von einer Maschine ausgegeben

    CONTAINER_ADD,      // Items landen in einer Kiste
    CONTAINER_REMOVE,   // Items werden aus einer Kiste entfernt

    GIVE_COMMAND,       // /give direkt an einen Spieler
    CREATIVE_GRAB,      // Gegenstand aus dem Kreativmodus-Menü genommen

    TRANSFER            // Gegenstandstransfer zwischen Spielern
}
