// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A list of rows, each drawn by its entry; this stand-in draws every row. */
public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> implements Renderable {

    protected final int width;
    private final int y;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();

    /**
     * height is ignored here; the game's list uses it to bound its visible rows.
     */
    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        this.width = width;
        this.y = y;
        this.itemHeight = itemHeight;
    }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public int getRowWidth() {
        return 220;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < entries.size(); i++) {
            // hovering is always false and no scroll offset applies, unlike in the game's list.
            entries.get(i).render(graphics, i, y + i * itemHeight, (width - getRowWidth()) / 2, getRowWidth(), itemHeight,
                mouseX, mouseY, false, partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> {

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract Component getNarration();
    }
}
