// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** One slot of a container, placed at x, y on a menu screen. */
public class Slot {

    public final Container container;
    public final int x;
    public final int y;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setByPlayer(ItemStack stack) {
        set(stack);
    }

    public void setChanged() {
        container.setChanged();
    }

    /**
     * Moves the stack into the slots in their order: onto stacks of the same item first, then
     * into empty slots. The stack shrinks by what moved; true when any of it moved.
     */
    public static boolean merge(ItemStack stack, List<Slot> slots) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < slots.size() && !stack.isEmpty(); n++) {
                Slot slot = slots.get(n);
                ItemStack there = slot.getItem();
                if (pass == 0 ? there.isEmpty() || !ItemStack.isSameItemSameComponents(there, stack) : !there.isEmpty()) {
                    continue;
                }
                int put = Math.min(stack.getCount(), stack.getMaxStackSize() - there.getCount());
                if (put > 0) {
                    slot.set(stack.copyWithCount(there.getCount() + put));
                    stack.shrink(put);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
