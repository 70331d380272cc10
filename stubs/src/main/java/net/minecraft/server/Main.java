// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.StandInLoader;

/** {@code ./start [--op NAME]... [--dir GAME_FOLDER]}: loads the mods, then runs standard input line by line. */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        List<String> ops = new ArrayList<>();
        Path gameDir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--op") && i + 1 < args.length) {
                ops.add(args[++i]);
            } else if (args[i].equals("--dir") && i + 1 < args.length) {
                gameDir = Path.of(args[++i]);
            } else {
                System.err.println("Usage: ./start [--op NAME]... [--dir GAME_FOLDER]");
                System.exit(2);
            }
        }
        StandInLoader.load(gameDir);
        MinecraftServer server = new MinecraftServer(gameDir, ops, true);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.execute(line);
        }
        server.stop();
    }
}
