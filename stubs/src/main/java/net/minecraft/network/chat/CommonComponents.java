// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.network.chat;

public final class CommonComponents {

    public static final Component GUI_DONE = Component.translatable("gui.done");

    private CommonComponents() {
    }
}
