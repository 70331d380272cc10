// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The online players. Each is loaded from playerdata/<uuid>.dat on joining and saved there on leaving. */
public class PlayerList {

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The file contents each online player was loaded from; its other keys are written back unchanged. */
    private final Map<UUID, CompoundTag> loaded = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        // Vanilla returns its live list; this stub returns a copy, so adding or removing through
        // it changes nothing.
        return List.copyOf(players);
    }

    /** Any spelling of the name. */
    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** The player joins under an offline-mode UUID, or the one the profile cache knows. */
    public ServerPlayer join(String name) {
        GameProfile profile = server.getProfileCache().get(name).orElseGet(() ->
            new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        server.getProfileCache().add(profile);
        ServerPlayer player = new ServerPlayer(server, profile, server.isOp(name) ? 4 : 0);
        Path file = file(profile.getId());
        try {
            // Vanilla reads and writes the whole player, position and health included; this stub
            // keeps only inventory, ender items and game mode, copying other keys through.
            CompoundTag root = Files.exists(file) ? NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()) : new CompoundTag();
            player.getInventory().load(root.getList("Inventory", 10));
            player.getEnderChestInventory().fromTag(root.getList("EnderItems", 10), server.registryAccess());
            player.setGameMode(GameType.byId(root.getInt("playerGameType")));
            loaded.put(profile.getId(), root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.add(player);
        server.print(profile.getName() + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The player leaves: its menu closes, then it is saved. */
    public void remove(ServerPlayer player) {
        if (!players.remove(player)) {
            return;
        }
        player.closeContainer();
        CompoundTag root = loaded.remove(player.getUUID());
        root.put("Inventory", player.getInventory().save(new ListTag()));
        root.put("EnderItems", player.getEnderChestInventory().createTag(server.registryAccess()));
        root.putInt("playerGameType", player.gameMode.getGameModeForPlayer().getId());
        try {
            Files.createDirectories(file(player.getUUID()).getParent());
            NbtIo.writeCompressed(root, file(player.getUUID()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.print(player.getGameProfile().getName() + " left the game");
    }

    private Path file(UUID uuid) {
        return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(uuid + ".dat");
    }
}
