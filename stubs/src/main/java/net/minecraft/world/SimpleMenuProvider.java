// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Makes a menu for the player who opens it, under the given title. */
public record SimpleMenuProvider(MenuConstructor constructor, Component title) {

    @FunctionalInterface
    public interface MenuConstructor {
        AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player);
    }
}
