// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.entity.player;

import java.util.stream.IntStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A player's 41 slots: 0-35 main (0-8 the hotbar), 36-39 armor (feet to head), 40 the offhand. */
public class Inventory extends SimpleContainer {

    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(41);
        this.player = player;
    }

    public ItemStack getSelected() {
        return getItem(selected);
    }

    /**
     * Puts the stack into the main slots, onto stacks of the same item first, then into empty
     * slots. The stack shrinks by what fit; true when all of it fit.
     */
    public boolean add(ItemStack stack) {
        Slot.merge(stack, IntStream.range(0, 36).mapToObj(i -> new Slot(this, i, 0, 0)).toList());
        return stack.isEmpty();
    }

    /** The playerdata format: occupied slots with their file slot ids 0-35, 100-103 and 150. */
    public ListTag save(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) {
                CompoundTag entry = new CompoundTag();
                entry.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? i + 64 : 150));
                list.add(getItem(i).save(null, entry));
            }
        }
        return list;
    }

    public void load(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            setItem(i, ItemStack.EMPTY);
        }
        for (int i = 0; i < list.size(); i++) {
            int slot = list.getCompound(i).getByte("Slot") & 255;
            int index = slot < 36 ? slot : slot >= 100 && slot < 104 ? slot - 64 : slot == 150 ? 40 : -1;
            if (index >= 0) {
                setItem(index, ItemStack.parseOptional(null, list.getCompound(i)));
            }
        }
    }
}
