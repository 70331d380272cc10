// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** A count of one item with its enchantments; saved as {@code {id, count, components}}. */
public final class ItemStack {

    private static final Item AIR = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air"));
    private static final String ENCHANTMENTS = "minecraft:enchantments";

    public static final ItemStack EMPTY = new ItemStack(AIR, 0);

    private final Item item;
    private final ItemEnchantments enchantments;
    private int count;

    public ItemStack(Item item, int count) {
        this(item, count, ItemEnchantments.EMPTY);
    }

    private ItemStack(Item item, int count, ItemEnchantments enchantments) {
        this.item = item;
        this.count = count;
        this.enchantments = enchantments;
    }

    public boolean isEmpty() {
        return item == AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public int getMaxStackSize() {
        // Always 64 here; the game reads the stack's max stack size component, so tools give 1 and
        // ender pearls 16.
        return 64;
    }

    public ItemEnchantments getEnchantments() {
        return enchantments;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, enchantments);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Only the item and enchantments are compared here; the game's method compares every data
        // component of the two stacks.
        return a.getItem() == b.getItem() && a.enchantments.equals(b.enchantments);
    }

    /** Writes id, count and enchantments into {@code tag} and returns it. */
    public Tag save(HolderLookup.Provider registries, CompoundTag tag) {
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        // Only enchantments go under components here; the game saves every component that differs
        // from the item's defaults.
        if (!enchantments.isEmpty()) {
            CompoundTag components = new CompoundTag();
            components.put(ENCHANTMENTS, enchantments.save());
            tag.put("components", components);
        }
        return tag;
    }

    /** EMPTY when the tag names no item. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        String id = tag.getString("id");
        if (id.isEmpty()) {
            return EMPTY;
        }
        int count = tag.contains("count", 3) ? tag.getInt("count") : 1;
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count,
            ItemEnchantments.load(tag.getCompound("components").getCompound(ENCHANTMENTS)));
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()) + (enchantments.isEmpty() ? "" : " " + enchantments.save().getCompound("levels").getAllKeys());
    }
}
