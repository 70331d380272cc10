// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.core;

public interface HolderLookup {

    /** The registries that item data is read and written with. */
    interface Provider {
    }
}
