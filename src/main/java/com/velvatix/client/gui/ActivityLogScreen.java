/*
 * A client screen that lists activity-log entries. Each '|'-separated line is parsed into a Row,
 * which formats itself as one text line and picks a colour from its event type. init() fills a
 * scroll list with one entry per row and adds a Done button. render() draws the button, the list
 * and a header with the title and the entry count. The game keeps running while the screen is
 * open.
 */
package com.velvatix.client.gui;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Read-only browser for the activity log result: a plain list of formatted rows.
 * Each row arrives as a single '|'-separated line.
 */
public class ActivityLogScreen extends Screen {

    /**
     * Formatting uses the client's system time zone and shows day and month with no year, for
     * example "03.03. 14:05:09".
     */
    private static final DateTimeFormatter TIME_FORMAT =
            DateTimeFormatter.ofPattern("dd.MM. HH:mm:ss").withZone(ZoneId.systemDefault());

    /** Parsed view of one result row, kept on the client only. */
    public record Row(long time, String type, String actorName, String dimension, int x, int y, int z,
                      String itemId, int amount, String itemSummary, String context) {

        public static Row parse(String line) {
            // split takes a regex, so '|' must be escaped. The limit -1 keeps trailing empty
            // fields, so a line ending in "||" still yields empty summary and context fields. The
            // eleven fields must be in order: time, type, actor, dimension, x, y, z, item, amount,
            // summary and context. Fewer fields throw ArrayIndexOutOfBoundsException, and
            // non-numeric numbers throw NumberFormatException.
            String[] p = line.split("\\|", -1);
            return new Row(
                    Long.parseLong(p[0]), p[1], p[2], p[3], Integer.parseInt(p[4]),
                    Integer.parseInt(p[5]), Integer.parseInt(p[6]), p[7], Integer.parseInt(p[8]),
                    p[9], p[10]
            );
        }

        public String displayLine() {
            // The type is padded to 16 characters so the columns line up. Empty actor, summary and
            // context parts are left out entirely. An example line is "03.03. 14:05:09
            // CONTAINER_ADD    5x minecraft:stone  @overworld 10,64,-3".
            StringBuilder sb = new StringBuilder();
            sb.append(TIME_FORMAT.format(Instant.ofEpochMilli(time))).append("  ");
            sb.append(String.format("%-16s", type)).append(' ');
            if (!actorName.isEmpty()) {
                sb.append(actorName).append(' ');
            }
            sb.append(amount).append("x ").append(itemId);
            if (!itemSummary.isEmpty()) {
                sb.append(" [").append(itemSummary).append(']');
            }
            sb.append("  @").append(shortDimension()).append(' ').append(x).append(',').append(y)
                    .append(',').append(z);
            if (!context.isEmpty()) {
                sb.append("  (").append(context).append(')');
            }
            return sb.toString();
        }

        private String shortDimension() {
            // Drops the namespace, so "minecraft:the_nether" becomes "the_nether". A dimension
            // with no colon is returned unchanged.
            int colon = dimension.indexOf(':');
            return colon >= 0 ? dimension.substring(colon + 1) : dimension;
        }

        /** Green = produced, aqua = added to container, red = removed, yellow = transfer/creative/give, white otherwise. */
        private int typeColor() {
            // Matches exact type strings only. Any unknown or misspelled type falls through to
            // white.
            return switch (type) {
                case "CONTAINER_REMOVE" -> 0xFF5555;
                case "CONTAINER_ADD" -> 0x55FFFF;
                case "CRAFT", "SMELT", "MOB_DROP", "MACHINE_OUTPUT" -> 0x55FF55;
                case "TRANSFER", "GIVE_COMMAND", "CREATIVE_GRAB" -> 0xFFFF55;
                default -> 0xFFFFFF;
            };
        }
    }

    private final List<Row> rows;
    private RowList list;

    public ActivityLogScreen(String title, List<Row> rows) {
        super(Component.literal(title));
        this.rows = rows;
    }

    @Override
    protected void init() {
        // The list starts at y 32, below the header lines at 10 and 20, with 16-px entries. Its
        // height of height-64 ends it at height-32, just above the Done button at height-28.
        list = new RowList(minecraft, width, height - 64, 32, 16);
        for (Row row : rows) {
            list.addEntry(row);
        }
        // addWidget rather than addRenderableWidget, because render() draws the list itself.
        // Adding it as a renderable as well would draw it twice.
        addWidget(list);
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(width / 2 - 50, height - 28, 100, 20).build());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render is bypassed. The renderables (the Done button) are drawn first, then the
        // list, then the title and entry count.
        for (var renderable : this.renderables) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
        list.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 10, 0xFFFFFF);
        graphics.drawCenteredString(font,
                rows.size() + " Einträge",
                width / 2, 20, 0xA0A0A0);
    }

    /** Scroll list rendering one Row per entry. */
    private static class RowList extends ObjectSelectionList<RowEntry> {

        /**
         * Rows span the list width minus this margin instead of the narrower default column, so
         * long log lines have room.
         */
        private static final int ROW_MARGIN = 16;

        RowList(Minecraft minecraft, int width, int height, int y0, int itemHeight) {
            super(minecraft, width, height, y0, itemHeight);
        }

        void addEntry(Row row) {
            addEntry(new RowEntry(row));
        }

        @Override
        public int getRowWidth() {
            // Math.max keeps the width at least 1 on a very narrow window.
            return Math.max(1, this.width - ROW_MARGIN);
        }
    }

    private static class RowEntry extends ObjectSelectionList.Entry<RowEntry> {

        private final Row data;

        RowEntry(Row data) {
            this.data = data;
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovering, float partialTick) {
            // Text sits 4 px inside the entry's top-left corner and is coloured by type. Lines
            // wider than the row are not wrapped.
            graphics.drawString(Minecraft.getInstance().font, data.displayLine(), left + 4, top + 4,
                    data.typeColor());
        }

        @Override
        public Component getNarration() {
            // Narration reads the same text that is drawn.
            return Component.literal(data.displayLine());
        }
    }
}
