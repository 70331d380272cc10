/*
 * Builds the same slot layout on server and client: the target container's slots come first, in
 * rows of nine, then the admin's 27 main slots and 9 hotbar slots. Any slot index below the target
 * size therefore belongs to the target, which quickMoveStack relies on. The slots are positioned
 * like a chest screen, shifted vertically by the number of target rows. An optional onClosed
 * callback runs when the menu is removed, after target.stopOpen, so the opener can write edited
 * data back.
 */
package com.velvatix.menu;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Chest-style container menu that shows a target container in rows of nine, followed by the
 * ADMIN's OWN player inventory (36 slots).
 *
 * <p>Used for the ender-chest view, both for online targets and for offline targets whose data
 * file was loaded into a plain {@link SimpleContainer}.
 */
public class VelvaTixContainerMenu extends AbstractContainerMenu {

    /**
     * Also sizes the blank client-side container that createClientEnderChest builds.
     */
    public static final int ENDERCHEST_SIZE = 27;

    private static final int SLOT_SIZE = 18;
    private static final int SLOT_MARGIN_X = 8;
    private static final int TARGET_TOP_Y = 18;
    private static final int ROW_WIDTH = 9;

    private final Container target;
    /**
     * Set after construction by the opener for offline edits; null for live targets.
     */
    private Runnable onClosed;

    public VelvaTixContainerMenu(MenuType<?> type, int windowId, Inventory adminInventory, Container target) {
        super(type, windowId);
        this.target = target;
        target.startOpen(adminInventory.player);

        // Integer division, so 27 slots give 3 rows; any slots beyond a whole number of rows get
        // no Slot.
        int rows = target.getContainerSize() / ROW_WIDTH;
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < ROW_WIDTH; ++col) {
                addSlot(new Slot(target, col + row * ROW_WIDTH, SLOT_MARGIN_X + col * SLOT_SIZE, TARGET_TOP_Y + row * SLOT_SIZE));
            }
        }

        // Offsets are relative to a four-row layout: with 3 rows the offset is −18, placing the
        // main inventory at y=85 and the hotbar at y=143.
        int rowOffset = (rows - 4) * SLOT_SIZE;
        int adminMainY = 103 + rowOffset;
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < ROW_WIDTH; ++col) {
                // Player inventory indices 9 to 35 are the main grid; 0 to 8 are the hotbar, added
                // below.
                addSlot(new Slot(adminInventory, col + row * ROW_WIDTH + 9, SLOT_MARGIN_X + col * SLOT_SIZE, adminMainY + row * SLOT_SIZE));
            }
        }
        int hotbarY = 161 + rowOffset;
        for (int col = 0; col < ROW_WIDTH; ++col) {
            addSlot(new Slot(adminInventory, col, SLOT_MARGIN_X + col * SLOT_SIZE, hotbarY));
        }
    }

    /**
     * The client only needs the right slot count; the server's menu sync fills in the real
     * contents.
     */
    public static VelvaTixContainerMenu createClientEnderChest(int windowId, Inventory adminInventory) {
        return new VelvaTixContainerMenu(VelvaTixMenus.ENDERCHEST_MENU.get(), windowId, adminInventory, new SimpleContainer(ENDERCHEST_SIZE));
    }

    public int getTargetSize() {
        return target.getContainerSize();
    }

    public int getTargetRows() {
        return target.getContainerSize() / ROW_WIDTH;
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
            int targetSize = this.target.getContainerSize();
            if (index < targetSize) {
                if (!this.moveItemStackTo(stackInSlot, targetSize, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(stackInSlot, 0, targetSize, false)) {
                return ItemStack.EMPTY;
            }
            if (stackInSlot.isEmpty()) {
                // An emptied source slot is cleared, and a partly moved one is only marked changed
                // so the remainder is synced.
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu never closes itself because of distance or target state; it stays open until
        // the admin closes it.
        return true;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // stopOpen is paired with the startOpen in the constructor, and the callback runs after
        // it, so any write happens once the viewer has let go.
        this.target.stopOpen(player);
        if (this.onClosed != null) {
            this.onClosed.run();
        }
    }
}
