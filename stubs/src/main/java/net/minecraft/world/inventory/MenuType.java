// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

/** Makes the client's copy of a menu the server opened. */
public class MenuType<T extends AbstractContainerMenu> {

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int windowId, Inventory inventory);
    }

    private final IMenuTypeExtension.ContainerFactory<T> factory;

    public MenuType(MenuSupplier<T> supplier, FeatureFlags flags) {
        this((windowId, inventory, data) -> supplier.create(windowId, inventory));
    }

    public MenuType(IMenuTypeExtension.ContainerFactory<T> factory) {
        this.factory = factory;
    }

    public T create(int windowId, Inventory inventory, RegistryFriendlyByteBuf data) {
        return factory.create(windowId, inventory, data);
    }
}
