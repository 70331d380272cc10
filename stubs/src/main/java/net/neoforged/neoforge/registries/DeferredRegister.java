// Stand-in for the host, written from this mod's calls (see README).
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/** A mod's entries of one registry, made when the loader binds the registers passed to {@link #register(IEventBus)}. */
public class DeferredRegister<T> {

    private static final List<DeferredRegister<?>> REGISTERED = new ArrayList<>();

    private final String namespace;
    private final List<DeferredHolder<T, ?>> entries = new ArrayList<>();

    private DeferredRegister(String namespace) {
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
        return new DeferredRegister<>(namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name), factory);
        entries.add(holder);
        return holder;
    }

    public void register(IEventBus modBus) {
        REGISTERED.add(this);
    }

    /** Called by the loader once the mods are constructed. */
    public static void bindAll() {
        REGISTERED.forEach(register -> register.entries.forEach(DeferredHolder::bind));
    }
}
