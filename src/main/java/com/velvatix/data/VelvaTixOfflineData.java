/*
 * Reads and writes a player's compressed NBT save in the world's player data directory, and
 * converts its inventory list into a 41-slot container and back. Callers read the root tag with
 * readRoot, build an editable container with loadContainer, put the edited contents back into the
 * same root with saveContainer, and persist it with writeRoot. The enderChest flag must be the
 * same for both container calls, because the ender-chest branch of saveContainer casts the
 * container back to its own type. Inventory entries whose slot id lies outside the three known
 * ranges are skipped on load, so they are missing after a save.
 */
package com.velvatix.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Hilfsmethoden für den Zugriff auf die rohen {@code playerdata/<uuid>.dat}-Dateien
 * sowie die Zuordnung zwischen Minecrafts Rohslot-Ids (0–35 Hauptinventar,
 * 100–103 Rüstung, 150 Offhand) und einem lückenlosen 41-Slot-Index.
 */
public class VelvaTixOfflineData {

    /**
     * 36 main slots, 4 armour slots and 1 offhand slot occupy indices 0–35, 36–39 and 40.
     */
    private static final int VIEW_SIZE = 41;

    private static final String INVENTORY_KEY = "Inventory";
    private static final String ENDER_KEY = "EnderItems";
    private static final String GAME_TYPE_KEY = "playerGameType";

    /**
     * These are the standard NBT type ids for compound and int. getList and contains use them to
     * filter entries by element type.
     */
    private static final int TAG_COMPOUND = 10;
    private static final int TAG_INT = 3;

    private VelvaTixOfflineData() {
    }

    public static Path playerDataFile(MinecraftServer server, UUID uuid) {
        return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(uuid + ".dat");
    }

    public static boolean hasPlayerData(MinecraftServer server, UUID uuid) {
        return Files.exists(playerDataFile(server, uuid));
    }

    /** Null if there is no {@code playerdata/<uuid>.dat} file for the player. */
    public static CompoundTag readRoot(MinecraftServer server, UUID uuid) throws IOException {
        Path file = playerDataFile(server, uuid);
        if (!Files.exists(file)) {
            return null;
        }
        // unlimitedHeap places no size limit on decompressing and parsing the file.
        return NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
    }

    public static void writeRoot(MinecraftServer server, UUID uuid, CompoundTag root) throws IOException {
        // The compressed root overwrites the existing file in place.
        NbtIo.writeCompressed(root, playerDataFile(server, uuid));
    }

    public static GameType readGameType(CompoundTag root) {
        // The value is used only when it is stored as an int. A missing or differently typed entry
        // yields the default game mode.
        if (root.contains(GAME_TYPE_KEY, TAG_INT)) {
            return GameType.byId(root.getInt(GAME_TYPE_KEY));
        }
        return GameType.DEFAULT_MODE;
    }

    /** A fresh container loaded from the relevant slots of {@code root}. */
    public static Container loadContainer(MinecraftServer server, CompoundTag root, boolean enderChest) {
        HolderLookup.Provider registries = server.registryAccess();
        if (enderChest) {
            PlayerEnderChestContainer container = new PlayerEnderChestContainer();
            // A missing key yields an empty list, which leaves the ender chest empty.
            container.fromTag(root.getList(ENDER_KEY, TAG_COMPOUND), registries);
            return container;
        }

        return containerFromListTag(registries, root.getList(INVENTORY_KEY, TAG_COMPOUND));
    }

    /** Writes the container contents back into {@code root}'s matching entry. */
    public static void saveContainer(MinecraftServer server, CompoundTag root, Container container, boolean enderChest) {
        HolderLookup.Provider registries = server.registryAccess();
        if (enderChest) {
            // The cast succeeds only for a container that loadContainer produced with enderChest
            // set.
            root.put(ENDER_KEY, ((PlayerEnderChestContainer) container).createTag(registries));
            return;
        }
        root.put(INVENTORY_KEY, containerToListTag(registries, container));
    }

    public static SimpleContainer containerFromListTag(HolderLookup.Provider registries, ListTag list) {
        // The container always has all 41 slots, even when the list is null or empty.
        SimpleContainer container = new SimpleContainer(VIEW_SIZE);
        if (list == null) {
            return container;
        }

        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // The slot is stored as a signed byte, and masking with 255 restores the range 0–255.
            // For example, offhand slot 150 is read back as byte -106 and masked to 150.
            int rawSlot = entry.getByte("Slot") & 255;
            int index = mapRawSlotToIndex(rawSlot);
            if (index < 0) {
                continue;
            }

            container.setItem(index, ItemStack.parseOptional(registries, entry));
        }

        return container;
    }

    public static ListTag containerToListTag(HolderLookup.Provider registries, Container container) {
        ListTag list = new ListTag();
        for (int index = 0; index < VIEW_SIZE; index++) {
            ItemStack stack = container.getItem(index);
            if (stack.isEmpty()) {
                continue;
            }

            int rawSlot = mapIndexToRawSlot(index);
            CompoundTag entry = new CompoundTag();
            // Casting to byte wraps 150 to -106, which the mask on load reverses.
            entry.putByte("Slot", (byte) rawSlot);
            list.add(stack.save(registries, entry));
        }

        return list;
    }

    private static int mapRawSlotToIndex(int rawSlot) {
        if (rawSlot >= 0 && rawSlot < 36) {
            return rawSlot;
        }
        if (rawSlot >= 100 && rawSlot < 104) {
            // Armour ids 100–103 map to indices 36–39; for example, 102 becomes 36 + 2 = 38.
            return 36 + (rawSlot - 100);
        }
        if (rawSlot == 150) {
            return 40;
        }
        return -1;
    }

    private static int mapIndexToRawSlot(int index) {
        if (index < 36) {
            return index;
        }
        if (index < 40) {
            return 100 + (index - 36);
        }
        // Any index of 40 or more maps to the offhand id. containerToListTag only passes indices
        // 0–40.
        return 150;
    }
}
