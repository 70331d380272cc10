/*
 * Resolves a target by name or UUID, preferring the live player and otherwise falling back to the
 * profile cache and the saved playerdata file. It then opens the ender chest in a
 * VelvaTixContainerMenu or the inventory in a VelvaTixInventoryMenu. Offline and snapshot views
 * mark the target in VelvaTixOfflineSessionTracker before opening, so a second admin is refused.
 * They also pass an onClosed callback that clears the mark and writes the container back, either
 * to the playerdata file or through CobbleCompanionBridge. When the requested gamemode differs
 * from the target's current one, the stored snapshot for that mode is shown instead. Every path
 * that opens a menu first writes an audit entry.
 */
package com.velvatix.menu;

import com.velvatix.VelvaTix;
import com.velvatix.data.VelvaTixAuditLog;
import com.velvatix.data.VelvaTixOfflineData;
import com.velvatix.data.VelvaTixOfflineSessionTracker;
import com.velvatix.integration.CobbleCompanionBridge;
import com.velvatix.integration.ModAvailability;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.level.GameType;

/**
 * Server-side entry points for opening VelvaTix's container menus.
 * Handles online (live player), offline (read/patched/written playerdata file), and -
 * for inventory viewing only - snapshot-of-CobbleCompanion-gamemode-inventory targets.
 */
public class VelvaTixMenuOpener {

    private VelvaTixMenuOpener() {
    }

    public static void openEnderChest(ServerPlayer admin, MinecraftServer server, String targetName) {
        ServerPlayer onlineTarget = server.getPlayerList().getPlayerByName(targetName);
        if (onlineTarget != null) {
            openEnderChestOnline(admin, onlineTarget);
            return;
        }
        GameProfileCache cache = server.getProfileCache();
        // A missing profile cache is treated the same as an unknown name.
        Optional<GameProfile> profile = cache == null ? Optional.empty() : cache.get(targetName);
        if (profile.isEmpty()) {
            admin.sendSystemMessage(Component.translatable("command.velvatix.playernotfound", targetName));
            return;
        }
        // The cached UUID and the profile's own spelling of the name are used from here on.
        openEnderChestOffline(admin, server, profile.get().getId(), profile.get().getName());
    }

    private static void openEnderChestOnline(ServerPlayer admin, ServerPlayer target) {
        // The live ender chest is edited directly, so no callback is needed to save it.
        Container container = target.getEnderChestInventory();
        VelvaTixAuditLog.log(admin.getGameProfile().getName(), target.getGameProfile().getName(), "enderchest");
        Component title = Component.translatable("gui.velvatix.enderchest.title", target.getGameProfile().getName());
        admin.openMenu(new SimpleMenuProvider((windowId, inv, player) ->
            new VelvaTixContainerMenu(VelvaTixMenus.ENDERCHEST_MENU.get(), windowId, inv, container), title));
    }

    private static void openEnderChestOffline(ServerPlayer admin, MinecraftServer server, UUID targetUuid, String targetName) {
        // Re-checked by UUID, which also catches a target who is online but did not match by name.
        ServerPlayer nowOnline = server.getPlayerList().getPlayer(targetUuid);
        if (nowOnline != null) {
            openEnderChestOnline(admin, nowOnline);
            return;
        }
        // The mark is keyed only by UUID and shared with the offline inventory view, so either
        // offline edit blocks the other for the same player.
        if (VelvaTixOfflineSessionTracker.isEditing(targetUuid)) {
            admin.sendSystemMessage(Component.translatable("command.velvatix.alreadyediting", targetName));
            return;
        }
        CompoundTag root;
        try {
            root = VelvaTixOfflineData.readRoot(server, targetUuid);
        } catch (IOException e) {
            VelvaTix.LOGGER.error("[VelvaTix] Failed to read playerdata for {}", targetUuid, e);
            admin.sendSystemMessage(Component.translatable("command.velvatix.readfailed", targetName));
            return;
        }
        // A null root is treated as the player never having joined.
        if (root == null) {
            admin.sendSystemMessage(Component.translatable("command.velvatix.neverplayed", targetName));
            return;
        }
        // The same true flag is passed to persistOfflineFile on close, so loading and saving use
        // matching arguments.
        Container container = VelvaTixOfflineData.loadContainer(server, root, true);
        // The mark is set only after the file was read, so the failure paths above leave nothing
        // to clear.
        VelvaTixOfflineSessionTracker.startEditing(targetUuid);
        VelvaTixAuditLog.log(admin.getGameProfile().getName(), targetName, "enderchest-offline");
        Component title = Component.translatable("gui.velvatix.enderchest.title.offline", targetName);
        admin.openMenu(new SimpleMenuProvider((windowId, inv, player) -> {
            VelvaTixContainerMenu menu = new VelvaTixContainerMenu(VelvaTixMenus.ENDERCHEST_MENU.get(), windowId, inv, container);
            // The callback captures this exact root and container, so the file written on close is
            // this root after saveContainer has patched it.
            menu.setOnClosed(() -> persistOfflineFile(server, targetUuid, targetName, root, container, true, admin));
            return menu;
        }, title));
    }

    private static void persistOfflineFile(MinecraftServer server, UUID targetUuid, String targetName,
                                           CompoundTag root, Container editedContainer, boolean enderChest, ServerPlayer admin) {
        // The mark is cleared first, so it is released even when the write is skipped or fails.
        VelvaTixOfflineSessionTracker.stopEditing(targetUuid);
        // If the target logged in while the view was open, the edit is dropped and the file is
        // left untouched.
        if (server.getPlayerList().getPlayer(targetUuid) != null) {
            VelvaTix.LOGGER.warn("[VelvaTix] {} logged back in while an offline edit was open - "
                + "discarding the offline edit to avoid data loss.", targetName);
            admin.sendSystemMessage(Component.translatable("command.velvatix.discarded", targetName));
            return;
        }
        try {
            // saveContainer updates root in memory, then writeRoot writes it out; a failure in
            // either step is logged and reported to the admin.
            VelvaTixOfflineData.saveContainer(server, root, editedContainer, enderChest);
            VelvaTixOfflineData.writeRoot(server, targetUuid, root);
        } catch (IOException e) {
            VelvaTix.LOGGER.error("[VelvaTix] Failed to write playerdata for {}", targetUuid, e);
            admin.sendSystemMessage(Component.translatable("command.velvatix.writefailed", targetName));
        }
    }

    /** Opens the target's actual inventory. */
    public static void openInventoryByName(ServerPlayer admin, MinecraftServer server, String targetName) {
        // A null gamemode means whatever mode the target is currently in.
        openInventory(admin, server, targetName, null);
    }

    /**
     * Opens the target's inventory for the given gamemode, whether the target is online or offline.
     */
    public static void openInventoryForGameType(ServerPlayer admin, MinecraftServer server, UUID targetUuid, String targetNameHint, GameType desiredGameType) {
        ServerPlayer online = server.getPlayerList().getPlayer(targetUuid);
        if (online != null) {
            openInventoryOnline(admin, server, online, desiredGameType);
            return;
        }
        openInventoryOffline(admin, server, targetUuid, targetNameHint, desiredGameType);
    }

    /**
     * Same lookup order as openEnderChest: online by name first, then the profile cache.
     */
    private static void openInventory(ServerPlayer admin, MinecraftServer server, String targetName, GameType desiredGameType) {
        ServerPlayer online = server.getPlayerList().getPlayerByName(targetName);
        if (online != null) {
            openInventoryOnline(admin, server, online, desiredGameType);
            return;
        }
        GameProfileCache cache = server.getProfileCache();
        Optional<GameProfile> profile = cache == null ? Optional.empty() : cache.get(targetName);
        if (profile.isEmpty()) {
            admin.sendSystemMessage(Component.translatable("command.velvatix.playernotfound", targetName));
            return;
        }
        openInventoryOffline(admin, server, profile.get().getId(), profile.get().getName(), desiredGameType);
    }

    private static void openInventoryOnline(ServerPlayer admin, MinecraftServer server, ServerPlayer target, GameType desiredGameType) {
        UUID uuid = target.getUUID();
        String name = target.getGameProfile().getName();
        GameType actual = target.gameMode.getGameModeForPlayer();
        // Example: for a survival target, a null request opens the live inventory, while a request
        // for creative opens the creative snapshot.
        GameType effective = desiredGameType != null ? desiredGameType : actual;
        if (effective == actual) {
            VelvaTixAuditLog.log(admin.getGameProfile().getName(), name, "inventory");
            // Live inventories change directly, so no close callback is passed.
            openMenuWithContainer(admin, server, uuid, name, actual, effective, target.getInventory(), null,
                Component.translatable("gui.velvatix.inventory.title", name));
        } else {
            openSnapshotView(admin, server, uuid, name, actual, effective);
        }
    }

    private static void openInventoryOffline(ServerPlayer admin, MinecraftServer server, UUID targetUuid, String targetName, GameType desiredGameType) {
        ServerPlayer nowOnline = server.getPlayerList().getPlayer(targetUuid);
        if (nowOnline != null) {
            openInventoryOnline(admin, server, nowOnline, desiredGameType);
            return;
        }
        CompoundTag root;
        try {
            root = VelvaTixOfflineData.readRoot(server, targetUuid);
        } catch (IOException e) {
            VelvaTix.LOGGER.error("[VelvaTix] Failed to read playerdata for {}", targetUuid, e);
            admin.sendSystemMessage(Component.translatable("command.velvatix.readfailed", targetName));
            return;
        }
        if (root == null) {
            admin.sendSystemMessage(Component.translatable("command.velvatix.neverplayed", targetName));
            return;
        }
        // The current mode of an offline player comes from the saved data.
        GameType actual = VelvaTixOfflineData.readGameType(root);
        GameType effective = desiredGameType != null ? desiredGameType : actual;
        if (effective == actual) {
            // The file-edit check applies only to this branch; snapshots use their own per-mode
            // mark.
            if (VelvaTixOfflineSessionTracker.isEditing(targetUuid)) {
                admin.sendSystemMessage(Component.translatable("command.velvatix.alreadyediting", targetName));
                return;
            }
            // false here matches the false passed to persistOfflineFile below.
            Container container = VelvaTixOfflineData.loadContainer(server, root, false);
            VelvaTixOfflineSessionTracker.startEditing(targetUuid);
            VelvaTixAuditLog.log(admin.getGameProfile().getName(), targetName, "inventory-offline");
            openMenuWithContainer(admin, server, targetUuid, targetName, actual, effective, container,
                () -> persistOfflineFile(server, targetUuid, targetName, root, container, false, admin),
                Component.translatable("gui.velvatix.inventory.title.offline", targetName));
        } else {
            openSnapshotView(admin, server, targetUuid, targetName, actual, effective);
        }
    }

    private static void openSnapshotView(ServerPlayer admin, MinecraftServer server, UUID targetUuid, String targetName, GameType actual, GameType effective) {
        // Without the bridge, the admin is told and the view falls back to the target's current
        // mode; passing actual as the desired mode leads to the direct-view branch.
        if (!isBridgeAvailable()) {
            admin.sendSystemMessage(Component.translatable("command.velvatix.bridgeunavailable"));
            openInventoryForGameType(admin, server, targetUuid, targetName, actual);
            return;
        }
        // Snapshot marks are keyed by UUID and gamemode, so different modes of the same player can
        // be open at once.
        if (VelvaTixOfflineSessionTracker.isEditingSnapshot(targetUuid, effective)) {
            admin.sendSystemMessage(Component.translatable("command.velvatix.alreadyediting", targetName));
            return;
        }
        ListTag stored = CobbleCompanionBridge.loadStoredInventory(targetUuid, effective);
        // The stored list is turned into a container here, and turned back with containerToListTag
        // on close.
        SimpleContainer container = VelvaTixOfflineData.containerFromListTag(server.registryAccess(), stored);
        VelvaTixOfflineSessionTracker.startEditingSnapshot(targetUuid, effective);
        VelvaTixAuditLog.log(admin.getGameProfile().getName(), targetName, "inventory-snapshot-" + effective.getSerializedName());
        Component title = Component.translatable("gui.velvatix.inventory.title.snapshot", targetName,
            Component.translatable("gameMode." + effective.getSerializedName()));
        openMenuWithContainer(admin, server, targetUuid, targetName, actual, effective, container,
            () -> {
                VelvaTixOfflineSessionTracker.stopEditingSnapshot(targetUuid, effective);
                CobbleCompanionBridge.storeInventory(targetUuid, effective,
                    VelvaTixOfflineData.containerToListTag(server.registryAccess(), container));
            },
            title);
    }

    private static void openMenuWithContainer(ServerPlayer admin, MinecraftServer server, UUID targetUuid, String targetName,
                                              GameType actual, GameType effective, Container container,
                                              Runnable onClosed, Component title) {
        // Read once and sent to the client, so both sides build the menu with the same value.
        boolean bridgeAvailable = isBridgeAvailable();
        admin.openMenu(new SimpleMenuProvider((windowId, inv, player) -> {
            VelvaTixInventoryMenu menu = new VelvaTixInventoryMenu(windowId, inv, container, targetUuid, targetName, actual, effective, bridgeAvailable);
            if (onClosed != null) {
                menu.setOnClosed(onClosed);
            }
            return menu;
        }, title), buf -> {
            // The client factory for this menu type reads these fields from the buffer, so it must
            // read them in this order: UUID, name, current mode id, shown mode id, bridge flag.
            buf.writeUUID(targetUuid);
            buf.writeUtf(targetName);
            buf.writeVarInt(actual.getId());
            buf.writeVarInt(effective.getId());
            buf.writeBoolean(bridgeAvailable);
        });
    }

    private static boolean isBridgeAvailable() {
        // The && short-circuits, so the CobbleCompanion API is called only when that mod is
        // loaded.
        return ModAvailability.isCobbleCompanionAvailable() && CobbleCompanionBridge.isEnabled();
    }
}
