// Stand-in for the host, written from this mod's calls (see README).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class ItemEntityPickupEvent extends Event {

    /** A player has picked up (part of) an item entity's stack. */
    public static class Post extends ItemEntityPickupEvent {

        private final Player player;
        private final ItemEntity itemEntity;
        private final ItemStack picked;

        public Post(Player player, ItemEntity itemEntity, ItemStack picked) {
            this.player = player;
            this.itemEntity = itemEntity;
            this.picked = picked;
        }

        public Player getPlayer() {
            return player;
        }

        public ItemEntity getItemEntity() {
            return itemEntity;
        }

        /** What the player picked up. */
        public ItemStack getCurrentStack() {
            return picked;
        }
    }
}
