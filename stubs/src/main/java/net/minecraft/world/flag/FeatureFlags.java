// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.world.flag;

/** The feature set a menu type belongs to; the stand-in has only the vanilla one. */
public final class FeatureFlags {

    public static final FeatureFlags VANILLA_SET = new FeatureFlags();

    private FeatureFlags() {
    }
}
