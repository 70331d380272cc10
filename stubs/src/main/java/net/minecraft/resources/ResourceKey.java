// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.resources;

/** The id of an entry of type {@code T}, such as a dimension or an enchantment. */
public record ResourceKey<T>(ResourceLocation location) {
}
