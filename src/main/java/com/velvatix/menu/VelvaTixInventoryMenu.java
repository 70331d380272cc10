package com.velvatix.menu;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * Two-panel menu: the target's 41 inventory slots laid out as in the vanilla inventory screen,
 * followed by the ADMIN's OWN player inventory (36 slots) in the footer below it.
 *
 * <p>Used for online targets (their live {@link Inventory}), for offline targets and for
 * CobbleCompanion snapshots (both a 41-slot {@link SimpleContainer}).
 */
public class VelvaTixInventoryMenu extends AbstractContainerMenu {

    /** 36 main slots + 4 armor + 1 offhand, in the player inventory's own order. */
    public static final int TARGET_SIZE = 41;

    private static final int SLOT_SIZE = 18;
    private static final int SLOT_MARGIN_X = 8;
    private static final int ROW_WIDTH = 9;
    private static final int ADMIN_MAIN_Y = 184;
    private static final int ADMIN_HOTBAR_Y = 242;

    private final Container target;
    private final UUID targetUuid;
    private final String targetName;
    private final GameType viewingGameType;
    private final boolean bridgeAvailable;
    private Runnable onClosed;

    /**
     * @param actualGameType  the target's own game mode; the screen only needs the viewed one
     * @param viewingGameType the game mode whose inventory {@code target} holds
     */
    public VelvaTixInventoryMenu(int windowId, Inventory adminInventory, Container target, UUID targetUuid,
                                 String targetName, GameType actualGameType, GameType viewingGameType,
                                 boolean bridgeAvailable) {
        super(VelvaTixMenus.INVENTORY_MENU.get(), windowId);
        this.target = target;
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        this.viewingGameType = viewingGameType;
        this.bridgeAvailable = bridgeAvailable;
        target.startOpen(adminInventory.player);

        // Target slots come first and menu index i is target slot i, so quickMoveStack can split
        // at TARGET_SIZE.
        for (int i = 0; i < TARGET_SIZE; ++i) {
            addSlot(new Slot(target, i, targetSlotX(i), targetSlotY(i)));
        }

        // The admin's main grid (9-35) in the footer, then the hotbar (0-8) below it.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < ROW_WIDTH; ++col) {
                addSlot(new Slot(adminInventory, col + row * ROW_WIDTH + 9, SLOT_MARGIN_X + col * SLOT_SIZE, ADMIN_MAIN_Y + row * SLOT_SIZE));
            }
        }
        for (int col = 0; col < ROW_WIDTH; ++col) {
            addSlot(new Slot(adminInventory, col, SLOT_MARGIN_X + col * SLOT_SIZE, ADMIN_HOTBAR_Y));
        }
    }

    /**
     * Client side: reads the fields in the order openMenuWithContainer writes them, over an empty
     * placeholder that the server fills by sync.
     */
    public static VelvaTixInventoryMenu createClient(int windowId, Inventory adminInventory, RegistryFriendlyByteBuf buf) {
        UUID targetUuid = buf.readUUID();
        String targetName = buf.readUtf();
        GameType actual = GameType.byId(buf.readVarInt());
        GameType viewing = GameType.byId(buf.readVarInt());
        boolean bridgeAvailable = buf.readBoolean();
        return new VelvaTixInventoryMenu(windowId, adminInventory, new SimpleContainer(TARGET_SIZE), targetUuid, targetName,
            actual, viewing, bridgeAvailable);
    }

    /** Main grid 9-35 from y 84, hotbar 0-8 at y 142, armor 39 down to 36 at x 8, offhand at 77. */
    private static int targetSlotX(int slot) {
        if (slot < 36) {
            return SLOT_MARGIN_X + (slot % ROW_WIDTH) * SLOT_SIZE;
        }
        return slot < 40 ? SLOT_MARGIN_X : 77;
    }

    private static int targetSlotY(int slot) {
        if (slot < ROW_WIDTH) {
            return 142;
        }
        if (slot < 36) {
            return 84 + (slot / ROW_WIDTH - 1) * SLOT_SIZE;
        }
        return slot < 40 ? 8 + (39 - slot) * SLOT_SIZE : 62;
    }

    public UUID getTargetUuid() {
        return targetUuid;
    }

    public String getTargetName() {
        return targetName;
    }

    public GameType getViewingGameType() {
        return viewingGameType;
    }

    public boolean isBridgeAvailable() {
        return bridgeAvailable;
    }

    public void setOnClosed(Runnable onClosed) {
        this.onClosed = onClosed;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stackInSlot = slot.getItem();
            result = stackInSlot.copy();
            // Target to admin fills from the last hotbar slot backwards; admin to target fills in
            // order.
            if (index < TARGET_SIZE) {
                if (!this.moveItemStackTo(stackInSlot, TARGET_SIZE, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(stackInSlot, 0, TARGET_SIZE, false)) {
                return ItemStack.EMPTY;
            }
            if (stackInSlot.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        this.target.stopOpen(player);
        if (this.onClosed != null) {
            this.onClosed.run();
        }
    }
}
