/*
 * Keeps three on/off switches for activity logging in one Gson-mapped object, loaded lazily from a
 * JSON file in the config folder. Every getter and setter calls ensureLoaded first, so the first
 * access of either kind reads the file, or writes the defaults when no file exists. Each setter
 * then changes one field in memory and rewrites the whole file.
 */
package com.velvatix.data.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.velvatix.VelvaTix;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Persistente Konfiguration des Aktivitäts-Logs. Wird als {@code velvatix_activity_log.json}
 * im Minecraft-Config-Ordner gespeichert und beim ersten Zugriff geladen; fehlt die Datei,
 * wird sie mit Standardwerten angelegt.
 */
public final class ActivityLogConfig {

    /**
     * Gson builds this through its no-argument constructor, so a key missing from the JSON keeps
     * its initializer value of true.
     */
    private static class Data {
        boolean playerInventoryEvents = true;
        boolean containerEvents = true;
        boolean itemCreationEvents = true;
    }

    /**
     * Pretty printing keeps the saved file readable and hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("velvatix_activity_log.json");

    /**
     * Replaced wholesale by a successful read; the setters mutate it in place.
     */
    private static Data data = new Data();
    private static boolean loaded = false;

    private ActivityLogConfig() {}

    private static void ensureLoaded() {
        if (loaded) return;
        // Set before the read, so a failed or unreadable file is not retried: defaults stay in
        // memory until a setter saves them over the file.
        loaded = true;
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                Data read = GSON.fromJson(reader, Data.class);
                // fromJson returns null for an empty file, in which case the defaults are kept.
                if (read != null) data = read;
            } catch (IOException | JsonParseException e) {
                VelvaTix.LOGGER.warn("[VelvaTix] Konnte velvatix_activity_log.json nicht lesen, nutze Standardwerte.", e);
            }
        } else {
            // Writes the defaults so a file exists to edit on the next start.
            save();
        }
    }

    private static void save() {
        try {
            // Creates the config folder if needed; a write failure is only logged and the
            // in-memory value still applies for this session.
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            VelvaTix.LOGGER.warn("[VelvaTix] Konnte velvatix_activity_log.json nicht schreiben.", e);
        }
    }

    public static boolean isPlayerInventoryLoggingEnabled() {
        ensureLoaded();
        return data.playerInventoryEvents;
    }

    public static boolean isContainerLoggingEnabled() {
        ensureLoaded();
        return data.containerEvents;
    }

    public static boolean isItemCreationLoggingEnabled() {
        ensureLoaded();
        return data.itemCreationEvents;
    }

    /**
     * The change takes effect immediately for later getter calls, even if saving fails.
     */
    public static void setPlayerInventoryLoggingEnabled(boolean enabled) {
        ensureLoaded();
        data.playerInventoryEvents = enabled;
        save();
    }

    public static void setContainerLoggingEnabled(boolean enabled) {
        ensureLoaded();
        data.containerEvents = enabled;
        save();
    }

    public static void setItemCreationLoggingEnabled(boolean enabled) {
        ensureLoaded();
        data.itemCreationEvents = enabled;
        save();
    }
}
