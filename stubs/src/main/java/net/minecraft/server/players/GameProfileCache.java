// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** The profiles of players who have joined, kept in usercache.json in the game folder. */
public class GameProfileCache {

    /**
     * Vanilla entries also carry an expiry date; this stub has none.
     */
    private record Entry(String name, String uuid) {
    }

    private final Path file;
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) {
                for (Entry entry : new Gson().fromJson(Files.readString(file), Entry[].class)) {
                    byName.put(entry.name().toLowerCase(Locale.ROOT), new GameProfile(UUID.fromString(entry.uuid()), entry.name()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Any spelling of the name. */
    public Optional<GameProfile> get(String name) {
        // Vanilla asks the profile repository for a name it lacks; this stub only looks in the
        // file.
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }

    public void add(GameProfile profile) {
        if (profile.equals(byName.put(profile.getName().toLowerCase(Locale.ROOT), profile))) {
            return;
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Gson().toJson(byName.values().stream().map(p -> new Entry(p.getName(), p.getId().toString())).toList()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
