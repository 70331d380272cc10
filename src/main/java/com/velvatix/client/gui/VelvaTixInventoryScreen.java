/*
 * An admin view of another player's inventory. The upper panel uses the vanilla inventory texture
 * for the target's slots, and a chest-texture footer below holds the viewer's own inventory. When
 * the menu reports the bridge as available, init() adds three game-mode buttons to the right of
 * the panel. Clicking any mode other than the one being viewed sends a SwitchInventoryViewPacket
 * with the target's UUID, name and mode id. render() records the mouse position, and renderBg uses
 * it on the next frame to turn the local player's model.
 */
package com.velvatix.client.gui;

import com.velvatix.menu.VelvaTixInventoryMenu;
import com.velvatix.network.SwitchInventoryViewPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;

public class VelvaTixInventoryScreen extends AbstractContainerScreen<VelvaTixInventoryMenu> {

    private static final ResourceLocation TARGET_BG = InventoryScreen.INVENTORY_LOCATION;
    private static final ResourceLocation ADMIN_FOOTER_BG = ResourceLocation.withDefaultNamespace(
            "textures/gui/container/generic_54.png");

    private static final int FOOTER_TEXTURE_TOP_GAP = 14;

    private static final int FOOTER_TEXTURE_HEIGHT = 96;

    private static final int FOOTER_TEXTURE_V = 126;

    private static final int LABEL_ABOVE_SECTION_GAP = 9;

    private static final int LABEL_COLOR = 0x404040;
    private static final int TITLE_GAP_ABOVE_PANEL = 12;
    private static final int TITLE_COLOR = 0xFFFFFF;

    private static final int BUTTON_COLUMN_GAP = 8;
    private static final int BUTTON_WIDTH = 90;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_ROW_GAP = 4;
    /**
     * With these values the cluster is 3 * 20 + 2 * 4 = 68 px tall.
     */
    private static final int BUTTON_CLUSTER_HEIGHT = 3 * BUTTON_HEIGHT + 2 * BUTTON_ROW_GAP;

    /**
     * The model box runs from (26,8) to (75,78) relative to the panel's top-left corner.
     */
    private static final int DOLL_X1 = 26;
    private static final int DOLL_Y1 = 8;
    private static final int DOLL_X2 = 75;
    private static final int DOLL_Y2 = 78;
    private static final int DOLL_SCALE = 30;
    private static final float DOLL_Y_OFFSET = 0.0625F;

    // Poslední pozice myši z render(); podle ní se panáček otáčí za kurzorem.
    private float mouseXLast;
    private float mouseYLast;

    public VelvaTixInventoryScreen(VelvaTixInventoryMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Nahoře panel cílového hráče (176x166), pod ním patička s vlastním inventářem.
        this.imageWidth = 176;
        this.imageHeight = 166 + FOOTER_TEXTURE_HEIGHT + 8; // = 270
        this.inventoryLabelY = 166 + LABEL_ABOVE_SECTION_GAP; // = 175
        this.titleLabelY = -TITLE_GAP_ABOVE_PANEL;
    }

    @Override
    protected void init() {
        super.init();

        // Bez dostupného bridge se tlačítka pro přepnutí herního režimu nepřidávají.
        if (!this.menu.isBridgeAvailable()) {
            return;
        }

        // The buttons sit 8 px right of the 176-px panel, at leftPos + 184.
        int buttonX = this.leftPos + this.imageWidth + BUTTON_COLUMN_GAP;
        // The cluster is centred vertically: (270 - 68) / 2 = 101, so the buttons sit at topPos +
        // 101, + 125 and + 149.
        int clusterY = this.topPos + (this.imageHeight - BUTTON_CLUSTER_HEIGHT) / 2;

        addGameTypeButton(GameType.SURVIVAL, buttonX, clusterY);
        addGameTypeButton(GameType.CREATIVE, buttonX, clusterY + (BUTTON_HEIGHT + BUTTON_ROW_GAP));
        addGameTypeButton(GameType.ADVENTURE, buttonX, clusterY + 2 * (BUTTON_HEIGHT + BUTTON_ROW_GAP));
    }

    private void addGameTypeButton(GameType type, int x, int y) {
        boolean isViewing = this.menu.getViewingGameType() == type;
        Button button = Button.builder(gameTypeLabel(type), b -> onGameTypeClicked(type))
                .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        // Tlačítko aktuálně zobrazeného režimu je deaktivováno - ten je už vidět.
        button.active = !isViewing;
        if (isViewing) {
            button.setTooltip(Tooltip.create(Component.translatable("gui.velvatix.gametype.current")));
        }
        this.addRenderableWidget(button);
    }

    private Component gameTypeLabel(GameType type) {
        // The key is built from the serialized name, for example "gameMode.creative".
        return Component.translatable("gameMode." + type.getSerializedName());
    }

    private void onGameTypeClicked(GameType type) {
        // Repeats the disabled-button rule, so selecting the current mode never sends a packet.
        if (this.menu.getViewingGameType() == type) {
            return;
        }
        // Checked first because the next line calls a method on the connection.
        if (Minecraft.getInstance().getConnection() == null) {
            return;
        }
        // Kanál může chybět i při živém připojení (server bez modu) — raději nic neposílat.
        if (!Minecraft.getInstance().getConnection().hasChannel(SwitchInventoryViewPacket.TYPE)) {
            return;
        }
        // The mode travels as GameType's numeric id, so the server must map it back the same way.
        PacketDistributor.sendToServer(new SwitchInventoryViewPacket(
                this.menu.getTargetUuid(),
                this.menu.getTargetName(),
                type.getId()));
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // Horní panel: vanilla textura inventáře.
        guiGraphics.blit(TARGET_BG, x, y, 0, 0, 176, 166);

        // Spodní sekce: patička z generic_54 s vlastním inventářem.
        guiGraphics.blit(ADMIN_FOOTER_BG, x,
                y + 184 - FOOTER_TEXTURE_TOP_GAP,
                0, FOOTER_TEXTURE_V, 176, FOOTER_TEXTURE_HEIGHT);

        // The mouse coordinates come from the previous render call and are 0,0 on the first frame.
        // The model drawn is the local player, not the target.
        InventoryScreen.renderEntityInInventoryFollowsMouse(
                guiGraphics,
                x + DOLL_X1, y + DOLL_Y1, x + DOLL_X2, y + DOLL_Y2,
                DOLL_SCALE,
                DOLL_Y_OFFSET,
                mouseXLast, mouseYLast,
                this.minecraft.player);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawCenteredString(this.font, this.title, this.imageWidth / 2, this.titleLabelY, TITLE_COLOR);
        guiGraphics.drawString(this.font, Component.translatable("gui.velvatix.inventory.yoursection"),
                this.inventoryLabelX, this.inventoryLabelY, LABEL_COLOR, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);

        // Stored after drawing so that the next frame's renderBg sees the latest cursor position.
        mouseXLast = mouseX;
        mouseYLast = mouseY;
    }
}
