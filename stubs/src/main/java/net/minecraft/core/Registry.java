// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** Entries by id; an id not seen before gets a new entry, so any item or entity id is valid. */
public class Registry<T> {

    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final Supplier<T> factory;

    public Registry(Supplier<T> factory) {
        this.factory = factory;
    }

    public synchronized T get(ResourceLocation id) {
        return byId.computeIfAbsent(id, key -> {
            T value = factory.get();
            keys.put(value, key);
            return value;
        });
    }

    public synchronized ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
