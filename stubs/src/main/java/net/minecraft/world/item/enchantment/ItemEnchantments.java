// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** An item's enchantments and their levels, stored as {@code {levels:{"ns:id":level}}}. */
public final class ItemEnchantments {

    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

    private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) {
        this.levels = levels;
    }

    public static ItemEnchantments load(CompoundTag tag) {
        CompoundTag stored = tag.getCompound("levels");
        Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels = new Object2IntLinkedOpenHashMap<>();
        for (String key : stored.getAllKeys()) {
            // Each key becomes a holder straight from its text, with no registry lookup, so an id
            // naming no enchantment loads here; the game resolves enchantments through its
            // registry and fails on unknown ids.
            levels.put(new Holder<>(new ResourceKey<>(ResourceLocation.parse(key))), stored.getInt(key));
        }
        return levels.isEmpty() ? EMPTY : new ItemEnchantments(levels);
    }

    public CompoundTag save() {
        CompoundTag stored = new CompoundTag();
        entrySet().forEach(entry -> stored.putInt(entry.getKey().key().location().toString(), entry.getIntValue()));
        CompoundTag tag = new CompoundTag();
        tag.put("levels", stored);
        return tag;
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemEnchantments enchantments && levels.equals(enchantments.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }
}
