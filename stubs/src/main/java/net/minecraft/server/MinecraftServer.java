// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.GiveCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The server and, in the same process, the clients of the players who join. The world lies in
 * {@code <game folder>/world}. Everything players and the console are told, and every screen a
 * client shows, goes to {@link #transcript} (and to standard output when echoing).
 */
public class MinecraftServer {

    private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): (.+)");

    public final List<String> transcript = new ArrayList<>();
    private final Path gameDir;
    private final Collection<String> ops;
    private final boolean echo;
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Thread serverThread;
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() { };

    /** Players named in {@code ops} get permission level 4, others 0. */
    public MinecraftServer(Path gameDir, Collection<String> ops, boolean echo) {
        this.gameDir = gameDir;
        this.ops = ops;
        this.echo = echo;
        this.profileCache = new GameProfileCache(gameDir.resolve("usercache.json"));
    }

    /** The calling thread becomes the server's thread, which runs its ticks. */
    public void start() {
        serverThread = Thread.currentThread();
        GiveCommand.register(dispatcher);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** The players leave, then the server stops. */
    public void stop() {
        playerList.getPlayers().forEach(playerList::remove);
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
    }

    /** Runs the tasks handed to the server since the last tick, then ticks. */
    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        for (ServerPlayer player : playerList.getPlayers()) {
            if (!player.connection.isConnected()) {
                playerList.remove(player);
                continue;
            }
            player.syncMenu();
            player.client.showChanges();
        }
    }

    /**
     * Runs one console line, then ticks: {@code /command} as the console, or {@code NAME: /command},
     * {@code NAME: leave}, {@code NAME: shift-click N}, {@code NAME: press LABEL}, {@code NAME: close}
     * as that player, who joins first if not online.
     */
    public void execute(String line) {
        Matcher matcher = PLAYER_LINE.matcher(line.trim());
        if (matcher.matches()) {
            String action = matcher.group(2).trim();
            ServerPlayer player = playerList.getPlayerByName(matcher.group(1));
            if (action.equals("leave")) {
                if (player != null) {
                    playerList.remove(player);
                }
            } else {
                if (player == null) {
                    player = playerList.join(matcher.group(1));
                }
                if (player.connection.isConnected()) {
                    act(player, action);
                }
            }
        } else if (line.startsWith("/")) {
            runCommand(new CommandSourceStack(this, null), line);
        } else if (!line.isBlank()) {
            print("Unknown line: " + line);
        }
        tick();
    }

    private void act(ServerPlayer player, String action) {
        if (action.startsWith("/")) {
            runCommand(player.createCommandSourceStack(), action);
        } else if (action.matches("shift-click \\d+")) {
            player.shiftClick(Integer.parseInt(action.substring(12)));
        } else if (action.startsWith("press ")) {
            player.client.press(action.substring(6));
        } else if (action.equals("close")) {
            player.client.closeScreen();
        } else {
            print("Unknown action: " + action);
        }
    }

    public void runCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.substring(command.startsWith("/") ? 1 : 0), source);
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    public void print(String line) {
        transcript.add(line);
        if (echo) {
            System.out.println(line);
        }
    }

    public boolean isOp(String name) {
        return ops.stream().anyMatch(name::equalsIgnoreCase);
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    /** Hands a task to the server's thread, which runs it at the next tick. */
    public void executeIfPossible(Runnable task) {
        tasks.add(task);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public Path getWorldPath(LevelResource resource) {
        return gameDir.resolve("world").resolve(resource.id()).normalize();
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }
}
