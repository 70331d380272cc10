package com.velvatix.data;

import com.velvatix.VelvaTix;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Hängt jede Admin-Inventar-Einsicht als Zeile an {@code velvatix_audit.log}
 * im Spielstand-Verzeichnis an und schreibt sie zusätzlich ins Server-Log.
 */
public class VelvaTixAuditLog {

    /**
     * This stays null until init() runs, and log() then writes only to the server log.
     */
    private static Path logFile;

    private VelvaTixAuditLog() {
    }

    public static void init(MinecraftServer server) {
        // The log sits in the world's root folder, so each world keeps its own.
        logFile = server.getWorldPath(LevelResource.ROOT).resolve("velvatix_audit.log");
    }

    public static void log(String adminName, String targetName, String kind) {
        String line = Instant.now() + " admin=" + adminName + " target=" + targetName + " type=" + kind;
        VelvaTix.LOGGER.info("[VelvaTix audit] {}", line);

        // Vor init() gibt es noch keine Datei; dann nur ins Server-Log.
        if (logFile == null) {
            return;
        }
        // CREATE with APPEND makes the file on first use and never truncates it. The file is
        // opened and closed for each entry.
        try (Writer writer = Files.newBufferedWriter(logFile,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
            writer.write(line);
            writer.write(System.lineSeparator());
        } catch (IOException e) {
            // A failed write loses only the file line; the entry was already sent to the server
            // log.
            VelvaTix.LOGGER.warn("[VelvaTix] Failed to write audit log entry", e);
        }
    }
}
