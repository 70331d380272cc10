// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
