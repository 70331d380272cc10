/*
 * Registers the two menu types under the mod id through a DeferredRegister; the holders resolve
 * only once MENU_TYPES has been registered with the mod event bus.
 */
package com.velvatix.menu;

import com.velvatix.VelvaTix;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class VelvaTixMenus {

    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU, VelvaTix.MOD_ID);

    /**
     * IMenuTypeExtension lets the client factory receive the extra buffer written in
     * openMenuWithContainer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<VelvaTixInventoryMenu>> INVENTORY_MENU =
        MENU_TYPES.register("inventory", () -> IMenuTypeExtension.create(VelvaTixInventoryMenu::createClient));

    /**
     * A plain MenuType carries no extra data; the client builds a blank 27-slot ender chest.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<VelvaTixContainerMenu>> ENDERCHEST_MENU =
        MENU_TYPES.register("enderchest", () -> new MenuType<>(VelvaTixContainerMenu::createClientEnderChest, FeatureFlags.VANILLA_SET));

    private VelvaTixMenus() {
    }
}
