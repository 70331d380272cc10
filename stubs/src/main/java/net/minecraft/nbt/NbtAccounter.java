// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.nbt;

/** A size limit for reading NBT; this stand-in sets none. */
public final class NbtAccounter {

    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
