/*
 * A client-only subscriber that, during menu-screen registration, binds the mod's two menu types
 * to their screens. The inventory menu gets VelvaTixInventoryScreen and the ender-chest menu gets
 * the generic VelvaTixContainerScreen. Dist.CLIENT keeps these GUI classes from being loaded on a
 * dedicated server.
 */
package com.velvatix.client;

import com.velvatix.VelvaTix;
import com.velvatix.client.gui.VelvaTixContainerScreen;
import com.velvatix.client.gui.VelvaTixInventoryScreen;
import com.velvatix.menu.VelvaTixMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = VelvaTix.MOD_ID, value = Dist.CLIENT)
public class VelvaTixClientSetup {

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(VelvaTixMenus.INVENTORY_MENU.get(),
                (menu, inventory, title) -> new VelvaTixInventoryScreen(menu, inventory, title));
        event.register(VelvaTixMenus.ENDERCHEST_MENU.get(),
                (menu, inventory, title) -> new VelvaTixContainerScreen(menu, inventory, title));
    }
}
