// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A chest's slots, then the player's 36 main slots. The stand-in's client draws no chest screen. */
public class ChestMenu extends AbstractContainerMenu {

    private final Container container;

    public ChestMenu(int containerId, Inventory playerInventory, Container container) {
        // getType() gives null here; the game's ChestMenu keeps the menu type it is built with.
        super(null, containerId);
        this.container = container;
        container.startOpen(playerInventory.player);
        for (int i = 0; i < container.getContainerSize(); i++) {
            addSlot(new Slot(container, i, 0, 0));
        }
        for (int i = 0; i < 36; i++) {
            addSlot(new Slot(playerInventory, i, 0, 0));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        int size = container.getContainerSize();
        moveItemStackTo(stack, index < size ? size : 0, index < size ? slots.size() : size, index < size);
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return before;
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true here; the game's ChestMenu asks the container.
        return true;
    }

    @Override
    public void removed(Player player) {
        container.stopOpen(player);
    }
}
