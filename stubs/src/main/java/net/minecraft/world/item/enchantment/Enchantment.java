// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.item.enchantment;

/** An enchantment kind, known by its key. */
public class Enchantment {
}
