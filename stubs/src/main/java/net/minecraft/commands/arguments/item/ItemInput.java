// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.commands.arguments.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The item named in a command. */
public record ItemInput(Item item) {

    public ItemStack createItemStack(int count) {
        return new ItemStack(item, count);
    }
}
