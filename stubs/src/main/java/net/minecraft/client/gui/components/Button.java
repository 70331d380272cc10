// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Drawn as {@code [label]}, with "inactive" and its tooltip when those apply. */
public class Button implements Renderable {

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public boolean active = true;
    private final Component message;
    private final OnPress onPress;
    private Tooltip tooltip;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(new Button(message, onPress));
    }

    public Component getMessage() {
        return message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(null, "[" + message.getString() + "]" + (active ? "" : " inactive")
            + (tooltip == null ? "" : " (" + tooltip.message().getString() + ")"), 0, 0, 0);
    }

    public static class Builder {

        private final Button button;

        private Builder(Button button) {
            this.button = button;
        }

        /**
         * Position and size are ignored here, unlike in the game's builder.
         */
        public Builder bounds(int x, int y, int width, int height) {
            return this;
        }

        /**
         * Returns the same button on every call; the game's builder creates a new one each time.
         */
        public Button build() {
            return button;
        }
    }
}
