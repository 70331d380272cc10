// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.item;

/** An item kind; its id is its key in BuiltInRegistries.ITEM. */
public class Item {
}
