// Stand-in for the host, written from this mod's calls (see README).
package net.neoforged.fml;

import java.util.Collection;
import java.util.List;

/** The ids of the loaded mods. */
public final class ModList {

    private static ModList instance = new ModList(List.of());

    private final List<String> modIds;

    private ModList(Collection<String> modIds) {
        this.modIds = List.copyOf(modIds);
    }

    public static ModList get() {
        return instance;
    }

    /** Set by the loader. */
    public static void set(Collection<String> modIds) {
        instance = new ModList(modIds);
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    public List<String> getModIds() {
        return modIds;
    }
}
