// Stand-in for the host, written from this mod's calls (see README).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class ItemEntityPickupEvent extends Event {

    /** Fired after a player picked up (part of) an item entity's stack, only when something was picked up. */
    public static class Post extends ItemEntityPickupEvent {

        private final Player player;
        private final ItemEntity itemEntity;
        private final ItemStack originalStack;

        public Post(Player player, ItemEntity itemEntity, ItemStack originalStack) {
            this.player = player;
            this.itemEntity = itemEntity;
            this.originalStack = originalStack;
        }

        public Player getPlayer() {
            return player;
        }

        public ItemEntity getItemEntity() {
            return itemEntity;
        }

        /** A copy of the item entity's stack before the pickup. */
        public ItemStack getOriginalStack() {
            return originalStack.copy();
        }

        /** The item entity's live stack: what is left on the ground, empty after a full pickup. */
        public ItemStack getCurrentStack() {
            return itemEntity.getItem();
        }
    }
}
