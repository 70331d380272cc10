/*
 * A container screen whose panel height follows the menu's row count. From the 54-slot chest
 * texture it draws the top border and as many slot rows as the target has, then the texture's
 * player-inventory footer directly beneath. The title is drawn in white above the panel, and the
 * inventory label sits at a fixed distance from the bottom.
 */
package com.velvatix.client.gui;

import com.velvatix.menu.VelvaTixContainerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class VelvaTixContainerScreen extends AbstractContainerScreen<VelvaTixContainerMenu> {

    private static final ResourceLocation CONTAINER_BG = ResourceLocation.withDefaultNamespace(
            "textures/gui/container/generic_54.png");
    private static final int FOOTER_HEIGHT = 96;
    private static final int FOOTER_TEXTURE_V = 126;
    private static final int SLOT_SIZE = 18;
    private static final int TOP_BORDER = 17;
    private static final int BASE_IMAGE_HEIGHT = 114;
    private static final int INVENTORY_LABEL_FROM_BOTTOM = 94;
    private static final int TITLE_GAP_ABOVE_PANEL = 12;
    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final int LABEL_COLOR = 0x404040;

    public VelvaTixContainerScreen(VelvaTixContainerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        int rows = menu.getTargetRows();
        // For 3 rows the height is 114 + 54 = 168 and the inventory label lands at 168 - 94 = 74.
        // For 6 rows the height is 222.
        this.imageHeight = BASE_IMAGE_HEIGHT + rows * SLOT_SIZE;
        this.inventoryLabelY = this.imageHeight - INVENTORY_LABEL_FROM_BOTTOM;
        // The negative y places the title 12 px above the panel, outside the texture, which is why
        // it uses white instead of the dark label colour.
        this.titleLabelY = -TITLE_GAP_ABOVE_PANEL;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        int rows = this.menu.getTargetRows();

        // Oberer Rahmen samt so vielen Slot-Reihen wie der Container hat, danach der Fuss
        // mit dem Spielerinventar direkt darunter.
        guiGraphics.blit(CONTAINER_BG, x, y, 0, 0,
                this.imageWidth, TOP_BORDER + rows * SLOT_SIZE);

        // The footer is read from v 126 of the texture and placed right after the last drawn slot
        // row. For 3 rows it starts at y + 71, and it always ends at y + 113 + rows * 18.
        guiGraphics.blit(CONTAINER_BG, x, y + TOP_BORDER + rows * SLOT_SIZE, 0, FOOTER_TEXTURE_V,
                this.imageWidth, FOOTER_HEIGHT);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawCenteredString(this.font, this.title, this.imageWidth / 2, this.titleLabelY, TITLE_COLOR);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                LABEL_COLOR, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after super.render so they appear above slots and items.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
