package com.velvatix;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A fresh stand-in server a test, in a new game folder, with Admin and Mod as operators. */
public abstract class HostTest {

    protected MinecraftServer server;
    protected Path gameDir;

    @BeforeEach
    void startServer(@TempDir Path dir) {
        gameDir = dir;
        server = new MinecraftServer(dir, List.of("Admin", "Mod"), false);
        server.start();
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /** Runs console lines as ./start does and returns what they printed. */
    protected String run(String... lines) {
        int from = server.transcript.size();
        for (String line : lines) {
            server.execute(line);
        }
        return String.join("\n", server.transcript.subList(from, server.transcript.size()));
    }

    /** The online player, who joins first if need be. */
    protected ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        return player != null ? player : server.getPlayerList().join(name);
    }

    /** The strings the player's screen draws. */
    protected String screen(String name) {
        return String.join("\n", player(name).client.render());
    }

    protected static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }
}
