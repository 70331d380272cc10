// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** A registry entry known by its key. */
public record Holder<T>(ResourceKey<T> key) {

    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.of(key);
    }
}
