// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    /**
     * The player's own 46-slot menu: crafting result and grid 0-4, armor 5-8 (head first), main
     * 9-35, hotbar 36-44, offhand 45.
     */
    public final AbstractContainerMenu inventoryMenu;
    /** The open menu; the player's own one when none is open. */
    public AbstractContainerMenu containerMenu;

    public Player(Level level, GameProfile profile) {
        super(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace("player")), level);
        this.profile = profile;
        // Vanilla keeps a crafting grid that fills the result slot; here the five slots are plain
        // storage.
        SimpleContainer crafting = new SimpleContainer(5);
        this.inventoryMenu = new AbstractContainerMenu(null, 0) {
            {
                for (int i = 0; i < 46; i++) {
                    addSlot(new Slot(i < 5 ? crafting : inventory, i < 5 ? i : i < 9 ? 44 - i : i < 36 ? i : i < 45 ? i - 36 : 40, 0, 0));
                }
            }

            @Override
            public ItemStack quickMoveStack(Player player, int index) {
                // Vanilla shift-click moves the stack between sections; this menu leaves every
                // slot as it is.
                return ItemStack.EMPTY;
            }

            @Override
            public boolean stillValid(Player player) {
                return true;
            }
        };
        this.containerMenu = inventoryMenu;
    }

    @Override
    public UUID getUUID() {
        return profile.id();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PlayerEnderChestContainer getEnderChestInventory() {
        return enderChest;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }
}
