/*
 * Stores activity events in a SQLite file under the world folder and answers lookups by item,
 * player or block position. init opens the connection and creates the events and config tables.
 * While the connection is null, enqueue, the tick and every query do nothing, return an empty list
 * or return a default. Callers hand events to enqueue; onServerTick drains the queue into one
 * batched insert and, at most once an hour, deletes rows older than the retention period stored in
 * the config table. close flushes anything still queued before closing.
 */
package com.velvatix.data.activity;

import com.velvatix.VelvaTix;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * SQLite-Datenbank für das Aktivitäts-Log ({@code velvatix/velvatix_activity.db} im World-Save).
 *
 * <p>Ereignisse werden in einer threadsicheren Queue gepuffert und pro Server-Tick gesammelt
 * als Batch geschrieben. Ereignisse, die älter als die konfigurierte Aufbewahrungsdauer sind,
 * werden stündlich gelöscht.</p>
 */
public final class ActivityLogDatabase {

    /**
     * Resolved inside the velvatix folder of the world save, so each world has its own log.
     */
    private static final String DB_FILE_NAME = "velvatix_activity.db";
    private static final int DEFAULT_RETENTION_DAYS = 90;
    /**
     * Bounds applied by setRetentionDays; a value read back from the config table is not clamped
     * again.
     */
    private static final int MIN_RETENTION_DAYS = 1;
    private static final int MAX_RETENTION_DAYS = 365;

    /** How often stale events are purged, in milliseconds (1 hour). */
    private static final long PURGE_INTERVAL_MILLIS = 3_600_000L;

    /**
     * Null until init succeeds and again after close; this null check is what switches the whole
     * log on or off.
     */
    private static Connection connection;

    /**
     * Concurrent queue so enqueue can be called from any thread while onServerTick drains it.
     */
    private static final ConcurrentLinkedQueue<ActivityEvent> QUEUE = new ConcurrentLinkedQueue<>();
    /**
     * Starting at zero makes the first tick after startup run a purge right away.
     */
    private static long lastPurgeMillis = 0L;

    private ActivityLogDatabase() {}

    public static void init(MinecraftServer server) {
        try {
            // Loads the SQLite driver class; without it nothing is opened and the log stays off.
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            VelvaTix.LOGGER.error("[VelvaTix] SQLite-JDBC-Treiber nicht gefunden - Aktivitäts-Log deaktiviert.", e);
            return;
        }

        Path dir = server.getWorldPath(LevelResource.ROOT).resolve("velvatix");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            VelvaTix.LOGGER.error("[VelvaTix] Konnte Verzeichnis für das Aktivitäts-Log nicht anlegen: {}", dir, e);
            return;
        }

        Path dbFile = dir.resolve(DB_FILE_NAME);
        try {
            // The absolute path keeps the JDBC URL independent of the process working directory.
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.toAbsolutePath());
            try (Statement st = connection.createStatement()) {
                // Write-ahead logging lets reads run alongside the per-tick inserts.
                st.execute("PRAGMA journal_mode=WAL");
                st.execute("""
                    CREATE TABLE IF NOT EXISTS events (
                        id INTEGER PRIMARY KEY AUTOINCREMENT,
                        time INTEGER NOT NULL,
                        event_type TEXT NOT NULL,
                        actor_uuid TEXT,
                        actor_name TEXT,
                        dimension TEXT NOT NULL,
                        x INTEGER NOT NULL,
                        y INTEGER NOT NULL,
                        z INTEGER NOT NULL,
                        item_id TEXT NOT NULL,
                        amount INTEGER NOT NULL,
                        item_summary TEXT,
                        context TEXT
                    )
                    """);
                // The three indexes follow the three lookups below: item plus time, actor plus
                // time, and exact position plus time, each newest first.
                st.execute("CREATE INDEX IF NOT EXISTS idx_events_item_time ON events(item_id, time DESC)");
                st.execute("CREATE INDEX IF NOT EXISTS idx_events_actor_time ON events(actor_uuid, time DESC)");
                st.execute("CREATE INDEX IF NOT EXISTS idx_events_pos ON events(dimension, x, y, z, time DESC)");
                // Key-value table; only the retention_days key is read or written here.
                st.execute("""
                    CREATE TABLE IF NOT EXISTS config (
                        key TEXT PRIMARY KEY,
                        value TEXT NOT NULL
                    )
                    """);
            }
            VelvaTix.LOGGER.info("[VelvaTix] Aktivitäts-Log geöffnet: {}", dbFile);
        } catch (SQLException e) {
            VelvaTix.LOGGER.error("[VelvaTix] Konnte Aktivitäts-Log-Datenbank nicht öffnen: {}", dbFile, e);
            // close() releases the file and leaves connection null, which turns enqueue, flushing
            // and all queries into no-ops.
            close();
        }
    }

    /**
     * Flushing first means events queued since the last tick are written before the connection
     * goes away.
     */
    public static void close() {
        // If the connection is already null, flushQueue returns at once and queued events stay in
        // memory.
        flushQueue();
        if (connection == null) return;
        try {
            connection.close();
        } catch (SQLException e) {
            VelvaTix.LOGGER.warn("[VelvaTix] Fehler beim Schließen der Aktivitäts-Log-Datenbank.", e);
        }
        connection = null;
    }

    /**
     * Events offered while the log is off are dropped rather than buffered.
     */
    public static void enqueue(ActivityEvent event) {
        if (connection == null) return;
        QUEUE.add(event);
    }

    public static void onServerTick() {
        if (connection == null) return;
        flushQueue();

        long now = System.currentTimeMillis();
        // Example: with a purge at 10:00, ticks keep skipping until the clock is 3,600,000 ms
        // later, at 11:00.
        if (now - lastPurgeMillis >= PURGE_INTERVAL_MILLIS) {
            lastPurgeMillis = now;
            purgeOld();
        }
    }

    /**
     * All queued events share one prepared statement and go out in a single executeBatch call.
     */
    private static void flushQueue() {
        if (connection == null || QUEUE.isEmpty()) return;

        final String sql = "INSERT INTO events (time, event_type, actor_uuid, actor_name, dimension, x, y, z, item_id, amount, item_summary, context)\n"
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)\n";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            int batched = 0;
            ActivityEvent event;
            // Events are removed as they are bound, so ones added by other threads during the loop
            // join this batch, and a batch that fails is not re-queued.
            while ((event = QUEUE.poll()) != null) {
                ps.setLong(1, event.time());
                ps.setString(2, event.type().name());
                // A null actor, as for mob drops, is stored as SQL NULL instead of the text
                // "null".
                ps.setString(3, event.actorUuid() == null ? null : event.actorUuid().toString());
                ps.setString(4, event.actorName());
                ps.setString(5, event.dimension());
                ps.setInt(6, event.x());
                ps.setInt(7, event.y());
                ps.setInt(8, event.z());
                ps.setString(9, event.itemId());
                ps.setInt(10, event.amount());
                ps.setString(11, event.itemSummary());
                ps.setString(12, event.context());
                ps.addBatch();
                batched++;
            }
            // The queue may have been drained by another caller between the emptiness check and
            // the loop, leaving nothing to execute.
            if (batched > 0) ps.executeBatch();
        } catch (SQLException e) {
            VelvaTix.LOGGER.warn("[VelvaTix] Fehler beim Schreiben ins Aktivitäts-Log.", e);
        }
    }

    private static void purgeOld() {
        int retentionDays = getRetentionDays();
        // The cast to long comes before the multiplication: 365 days is 31,536,000,000 ms, which
        // would overflow int; 90 days gives a cutoff 7,776,000,000 ms in the past.
        long cutoff = System.currentTimeMillis() - ((long) retentionDays) * 24 * 60 * 60 * 1000;
        try (PreparedStatement ps = connection.prepareStatement("DELETE FROM events WHERE time < ?")) {
            ps.setLong(1, cutoff);
            int deleted = ps.executeUpdate();
            if (deleted > 0) {
                VelvaTix.LOGGER.info(
                    "[VelvaTix] Aktivitäts-Log bereinigt: {} Einträge älter als {} Tage entfernt.",
                    deleted,
                    retentionDays
                );
            }
        } catch (SQLException e) {
            VelvaTix.LOGGER.warn("[VelvaTix] Fehler beim Bereinigen des Aktivitäts-Logs.", e);
        }
    }

    /**
     * Returns 90 when the log is closed, the key is absent, the query fails or the stored text is
     * not a number.
     */
    public static int getRetentionDays() {
        if (connection == null) return DEFAULT_RETENTION_DAYS;
        try (PreparedStatement ps = connection.prepareStatement("SELECT value FROM config WHERE key = 'retention_days'");
             ResultSet rs = ps.executeQuery()) {
            if (rs.next()) {
                return Integer.parseInt(rs.getString("value"));
            }
        } catch (SQLException | NumberFormatException e) {
            VelvaTix.LOGGER.warn("[VelvaTix] Fehler beim Lesen der Retention-Konfiguration, nutze Standardwert.", e);
        }
        return DEFAULT_RETENTION_DAYS;
    }

    /** Sets the retention period in days, clamped to a sane range. */
    public static int setRetentionDays(int days) {
        // Example: 0 becomes 1, 500 becomes 365, 30 stays 30.
        int clamped = Math.max(MIN_RETENTION_DAYS, Math.min(MAX_RETENTION_DAYS, days));
        // With no connection the clamped value is returned but not stored.
        if (connection == null) return clamped;
        // The upsert inserts the key on first use and overwrites its value afterwards.
        try (PreparedStatement ps = connection.prepareStatement(
            "INSERT INTO config (key, value) VALUES ('retention_days', ?) ON CONFLICT(key) DO UPDATE SET value = excluded.value")) {
            ps.setString(1, String.valueOf(clamped));
            ps.executeUpdate();
        } catch (SQLException e) {
            VelvaTix.LOGGER.warn("[VelvaTix] Fehler beim Speichern der Retention-Konfiguration.", e);
        }
        return clamped;
    }

    /** All events involving {@code itemId}, optionally narrowed to an exact {@code itemSummary}. */
    public static List<ActivityEvent> queryByItem(String itemId, String itemSummaryFilter, int limit) {
        // A null or empty filter adds no condition, and the parameter list below must add a value
        // for exactly the same placeholders in the same order.
        String sql = "SELECT * FROM events WHERE item_id = ?"
            + (itemSummaryFilter != null && !itemSummaryFilter.isEmpty() ? " AND item_summary = ?" : "") + " ORDER BY time DESC LIMIT ?";
        List<Object> params = new ArrayList<>();
        params.add(itemId);
        if (itemSummaryFilter != null && !itemSummaryFilter.isEmpty()) {
            params.add(itemSummaryFilter);
        }
        params.add(limit);
        return query(sql, params);
    }

    /**
     * Events where {@code uuid} was the direct actor, plus events whose context names
     * them as receiver.
     */
    public static List<ActivityEvent> queryByPlayer(UUID uuid, int limit) {
        // Matches context text containing receiver= followed by the UUID anywhere in it; uuid must
        // be non-null.
        String sql = "SELECT * FROM events WHERE actor_uuid = ? OR context LIKE ? "
            + "ORDER BY time DESC LIMIT ?";
        // Values bind in placeholder order: actor, context pattern, limit.
        List<Object> params = List.of(
            uuid.toString(),
            "%receiver=" + uuid + "%",
            limit
        );
        return query(sql, params);
    }

    /** Container events (add/remove) at an exact block position. */
    public static List<ActivityEvent> queryByLocation(String dimension, int x, int y, int z, int limit) {
        // Only the two container event types are returned, even if other events happened at that
        // block.
        String sql = "SELECT * FROM events WHERE dimension = ? AND x = ? AND y = ? AND z = ? "
            + "AND event_type IN ('CONTAINER_ADD','CONTAINER_REMOVE') ORDER BY time DESC LIMIT ?";
        List<Object> params = List.of(dimension, x, y, z, limit);
        return query(sql, params);
    }

    /**
     * Binds the parameters positionally and maps each row back into an ActivityEvent; on an SQL
     * error the rows read so far are returned.
     */
    private static List<ActivityEvent> query(String sql, List<Object> params) {
        List<ActivityEvent> results = new ArrayList<>();
        if (connection == null) return results;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                // JDBC parameters are one-based, so list index 0 binds to placeholder 1.
                ps.setObject(i + 1, params.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String actorUuidStr = rs.getString("actor_uuid");
                    // event_type must hold an enum constant name, as flushQueue writes, and
                    // actor_uuid must be null or a valid UUID string.
                    results.add(new ActivityEvent(
                        rs.getLong("time"),
                        ActivityEventType.valueOf(rs.getString("event_type").toUpperCase(Locale.ROOT)),
                        actorUuidStr == null ? null : UUID.fromString(actorUuidStr),
                        rs.getString("actor_name"),
                        rs.getString("dimension"),
                        rs.getInt("x"), rs.getInt("y"), rs.getInt("z"),
                        rs.getString("item_id"),
                        rs.getInt("amount"),
                        rs.getString("item_summary"),
                        rs.getString("context")
                    ));
                }
            }
        } catch (SQLException e) {
            VelvaTix.LOGGER.warn("[VelvaTix] Fehler beim Abfragen des Aktivitäts-Logs.", e);
        }
        return results;
    }
}
