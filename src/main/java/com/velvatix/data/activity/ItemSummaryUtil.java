/*
 * Turns an ItemStack into short text for activity records: the registry id of its item, and a
 * comma-joined list of its enchantments as path=level pairs. Both helpers are static and share no
 * state.
 */
package com.velvatix.data.activity;

import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemSummaryUtil {

    private ItemSummaryUtil() {
    }

    public static String itemId(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    /**
     * Returns null, not an empty string, when the stack has no enchantments. Each entry keeps only
     * the path of its key, so minecraft:sharpness at level 5 with unbreaking at level 3 gives
     * "sharpness=5,unbreaking=3". A holder with no registry key is shown as "?".
     */
    public static String summarize(ItemStack stack) {
        ItemEnchantments enchantments = stack.getEnchantments();
        if (enchantments.isEmpty()) {
            return null;
        }
        return enchantments.entrySet().stream()
            .map(entry -> entry.getKey().unwrapKey().map(key -> key.location().getPath()).orElse("?")
                + "=" + entry.getIntValue())
            .collect(Collectors.joining(","));
    }
}
