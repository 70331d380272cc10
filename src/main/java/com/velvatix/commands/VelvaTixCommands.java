/*
 * Builds the admin command tree under /velvatix and routes each subcommand to a private handler
 * that checks the source before delegating to the menu opener, the activity-log database, the
 * logging config or the inspect-mode tracker. Handlers that need an in-game admin reject
 * non-player sources first and then require permission level 4. The retention and logging setters
 * skip the player check, so they can also run from the console. Query results reach the admin as
 * one results packet holding a title and at most 200 events, while settings changes are confirmed
 * in chat.
 */
package com.velvatix.commands;

import com.velvatix.data.activity.ActivityEvent;
import com.velvatix.data.activity.ActivityLogConfig;
import com.velvatix.data.activity.ActivityLogDatabase;
import com.velvatix.data.activity.ContainerInspectModeTracker;
import com.velvatix.data.activity.ItemSummaryUtil;
import com.velvatix.menu.VelvaTixMenuOpener;
import com.velvatix.network.ActivityLogResultsPacket;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registriert {@code /velvatix} und den Alias {@code /is}. Jeder Subcommand
 * prueft selbst, ob die Quelle Permission-Level 4 hat.
 */
public class VelvaTixCommands {

    /**
     * Level 4 is the highest vanilla operator level. The tree uses no requires() filter, so every
     * source can parse these commands and is refused only when a handler compares against this
     * value.
     */
    private static final int REQUIRED_OP_LEVEL = 4;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The returned root node is kept so the alias below can redirect to it. The root has six
        // subcommands but no executes of its own, so a bare /velvatix fails to parse.
        LiteralCommandNode<CommandSourceStack> main = dispatcher.register(
                Commands.literal("velvatix")
                        .then(Commands.literal("inventory")
                                .then(Commands.argument("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // Every branch returns 1 even when the handler refused
                                            // the request. Refusals show up only through
                                            // sendFailure, never in the result count.
                                            openTarget(ctx.getSource(), StringArgumentType.getString(ctx, "player"), false);
                                            return 1;
                                        })))
                        .then(Commands.literal("enderchest")
                                .then(Commands.argument("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // This uses the same target argument as inventory; the
                                            // true flag makes the opener show the player's ender
                                            // chest instead.
                                            openTarget(ctx.getSource(), StringArgumentType.getString(ctx, "player"), true);
                                            return 1;
                                        })))
                        .then(Commands.literal("checkitem")
                                .executes(ctx -> {
                                    checkItem(ctx.getSource());
                                    return 1;
                                }))
                        .then(Commands.literal("checkplayer")
                                .then(Commands.argument("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            checkPlayer(ctx.getSource(), StringArgumentType.getString(ctx, "player"));
                                            return 1;
                                        })))
                        .then(Commands.literal("checkinventory")
                                .executes(ctx -> {
                                    checkInventoryToggle(ctx.getSource());
                                    return 1;
                                }))
                        .then(Commands.literal("config")
                                .then(Commands.literal("retention")
                                        .then(Commands.argument("days", IntegerArgumentType.integer(1, 365))
                                                .executes(ctx -> {
                                                    // Brigadier rejects day counts outside 1 to 365
                                                    // while parsing, so setRetention only ever receives
                                                    // values in that range.
                                                    setRetention(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "days"));
                                                    return 1;
                                                })))
                                .then(Commands.literal("logging")
                                        .then(Commands.literal("playerinventory")
                                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                                        .executes(ctx -> {
                                                            // The category string passed here must match one of
                                                            // the switch cases in setLogging exactly, or no
                                                            // setting changes.
                                                            setLogging(ctx.getSource(), "playerinventory", BoolArgumentType.getBool(ctx, "enabled"));
                                                            return 1;
                                                        })))
                                        .then(Commands.literal("containers")
                                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                                        .executes(ctx -> {
                                                            setLogging(ctx.getSource(), "containers", BoolArgumentType.getBool(ctx, "enabled"));
                                                            return 1;
                                                        })))
                                        .then(Commands.literal("itemcreation")
                                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                                        .executes(ctx -> {
                                                            setLogging(ctx.getSource(), "itemcreation", BoolArgumentType.getBool(ctx, "enabled"));
                                                            return 1;
                                                        })))))
        );

        // /is ist ein Alias, der auf denselben Befehlsbaum umleitet.
        dispatcher.register(Commands.literal("is").redirect(main));
    }

    /**
     * The checks run in a fixed order. A non-player source gets the players-only message before
     * any permission check, and a missing server ends the command with no feedback at all. The
     * target name is passed on unresolved, leaving the lookup to the menu opener.
     */
    private static void openTarget(CommandSourceStack source, String targetName, boolean enderChest) {
        ServerPlayer admin = source.getPlayer();
        if (admin == null) {
            source.sendFailure(Component.translatable("command.velvatix.playersonly"));
            return;
        }
        if (!source.hasPermission(REQUIRED_OP_LEVEL)) {
            source.sendFailure(Component.translatable("command.velvatix.noperm"));
            return;
        }
        if (source.getServer() == null) {
            return;
        }
        if (enderChest) {
            VelvaTixMenuOpener.openEnderChest(admin, source.getServer(), targetName);
        } else {
            VelvaTixMenuOpener.openInventoryByName(admin, source.getServer(), targetName);
        }
    }

    /**
     * Setzt die Aufbewahrungsdauer; gemeldet wird der von der DB
     * zurueckgegebene, tatsaechlich gesetzte Wert.
     */
    private static void setRetention(CommandSourceStack source, int days) {
        if (!source.hasPermission(REQUIRED_OP_LEVEL)) {
            source.sendFailure(Component.translatable("command.velvatix.noperm"));
            return;
        }
        // The chat message reports the returned value rather than the requested days, so it
        // matches what the database actually keeps.
        int actual = ActivityLogDatabase.setRetentionDays(days);
        // Passing true lets the server also relay the confirmation to other operators and the
        // server log. The inspect toggle passes false instead.
        source.sendSuccess(() -> Component.translatable("command.velvatix.retentionset", actual), true);
    }

    /** Loggingkategorie umschalten (playerinventory | containers | itemcreation). */
    private static void setLogging(CommandSourceStack source, String part, boolean enabled) {
        if (!source.hasPermission(REQUIRED_OP_LEVEL)) {
            source.sendFailure(Component.translatable("command.velvatix.noperm"));
            return;
        }
        switch (part) {
            case "playerinventory" -> ActivityLogConfig.setPlayerInventoryLoggingEnabled(enabled);
            case "containers" -> ActivityLogConfig.setContainerLoggingEnabled(enabled);
            case "itemcreation" -> ActivityLogConfig.setItemCreationLoggingEnabled(enabled);
            default -> { /* nicht erreichbar — nur die drei Literale rufen diese Methode auf */ }
        }
        // The message echoes the raw category name and flag, for example containers and false.
        source.sendSuccess(() -> Component.translatable("command.velvatix.loggingset", part, enabled), true);
    }

    /** Item-Verlauf des aktuell in der Haupthand gehaltenen Stacks. */
    private static void checkItem(CommandSourceStack source) {
        ServerPlayer admin = source.getPlayer();
        if (admin == null) {
            source.sendFailure(Component.translatable("command.velvatix.playersonly"));
            return;
        }
        if (!source.hasPermission(REQUIRED_OP_LEVEL)) {
            source.sendFailure(Component.translatable("command.velvatix.noperm"));
            return;
        }

        // Only the main hand is examined. An item held only in the offhand is reported as an empty
        // hand.
        ItemStack stack = admin.getMainHandItem();
        if (stack.isEmpty()) {
            source.sendFailure(Component.translatable("command.velvatix.emptyhand"));
            return;
        }

        // Both the item id and the summary of the held stack go into the query, which is capped at
        // 200 events. The packet title shows only the id.
        String itemId = ItemSummaryUtil.itemId(stack);
        String summary = ItemSummaryUtil.summarize(stack);
        List<ActivityEvent> results = ActivityLogDatabase.queryByItem(itemId, summary, 200);
        PacketDistributor.sendToPlayer(admin,
                ActivityLogResultsPacket.of("Item-Verlauf: " + itemId, results));
    }

    /**
     * Ereignisse eines Spielers — loest den Namen zuerst ueber die Online-Spieler,
     * sonst ueber den {@link GameProfileCache} auf (auch fuer Offline-Spieler,
     * sofern sie im Cache stehen).
     */
    private static void checkPlayer(CommandSourceStack source, String targetName) {
        ServerPlayer admin = source.getPlayer();
        if (admin == null) {
            source.sendFailure(Component.translatable("command.velvatix.playersonly"));
            return;
        }
        if (!source.hasPermission(REQUIRED_OP_LEVEL)) {
            source.sendFailure(Component.translatable("command.velvatix.noperm"));
            return;
        }

        MinecraftServer server = source.getServer();
        UUID targetUuid;
        String resolvedName;

        // An online player is checked first, taking the UUID and profile name from the live
        // session. The profile cache is consulted only when no online player matches.
        ServerPlayer online = server.getPlayerList().getPlayerByName(targetName);
        if (online != null) {
            targetUuid = online.getUUID();
            resolvedName = online.getGameProfile().getName();
        } else {
            GameProfileCache cache = server.getProfileCache();
            // A null cache is handled like a cache miss, so both cases end in the player-not-found
            // message that names the typed argument.
            Optional<GameProfile> profile = cache == null
                    ? Optional.empty()
                    : cache.get(targetName);
            if (profile.isEmpty()) {
                source.sendFailure(Component.translatable("command.velvatix.playernotfound", targetName));
                return;
            }
            targetUuid = profile.get().getId();
            // The title uses the name stored in the profile rather than the typed argument.
            resolvedName = profile.get().getName();
        }

        // Events are looked up by the resolved UUID, not by name, and capped at 200.
        List<ActivityEvent> results = ActivityLogDatabase.queryByPlayer(targetUuid, 200);
        PacketDistributor.sendToPlayer(admin,
                ActivityLogResultsPacket.of("Spieler-Verlauf: " + resolvedName, results));
    }

    /**
     * Schaltet den Inspect-Modus des Admins um (siehe
     * {@link com.velvatix.data.activity.ContainerInspectModeTracker}).
     */
    private static void checkInventoryToggle(CommandSourceStack source) {
        ServerPlayer admin = source.getPlayer();
        if (admin == null) {
            source.sendFailure(Component.translatable("command.velvatix.playersonly"));
            return;
        }
        if (!source.hasPermission(REQUIRED_OP_LEVEL)) {
            source.sendFailure(Component.translatable("command.velvatix.noperm"));
            return;
        }

        // toggle returns the new state, with true meaning inspect mode is now on, and that state
        // picks the message. Passing false as the last argument keeps the confirmation visible to
        // the caller only.
        boolean active = ContainerInspectModeTracker.toggle(admin.getUUID());
        source.sendSuccess(() -> Component.translatable(active
                ? "command.velvatix.inspectenabled"
                : "command.velvatix.inspectdisabled"), false);
    }
}
