// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * One player's client. Several run in one process, so {@link #getInstance()} answers the client
 * whose work is running ({@link #execute}).
 */
public class Minecraft {

    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;
    private static Minecraft current;

    /** The client's own copy of the player; its inventory is what the server last synced. */
    public final Player player;
    public final Font font = new Font();
    public Screen screen;
    private final ServerPlayer serverPlayer;
    private final ClientPacketListener connection;
    private String shown = "";

    public Minecraft(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.player = new Player(new Level(Level.OVERWORLD, true), serverPlayer.getGameProfile());
        this.connection = new ClientPacketListener(serverPlayer);
    }

    public static Minecraft getInstance() {
        return current;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void execute(Runnable work) {
        Minecraft previous = current;
        current = this;
        try {
            work.run();
        } finally {
            current = previous;
        }
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            execute(() -> screen.init(this, WIDTH, HEIGHT));
        }
    }

    public void receive(Component message) {
        serverPlayer.getServer().print("[" + name() + "] " + message.getString());
    }

    /** The server opened a menu: the client makes its copy and the screen registered for its type. */
    public void openMenu(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf data) {
        RegisterMenuScreensEvent.ScreenConstructor<AbstractContainerMenu, ?> constructor = RegisterMenuScreensEvent.constructor(type);
        if (constructor != null) {
            execute(() -> {
                player.containerMenu = type.create(containerId, player.getInventory(), data);
                setScreen(constructor.create(player.containerMenu, player.getInventory(), title));
            });
        }
    }

    /** The server closed the menu. */
    public void closeMenu() {
        player.containerMenu = player.inventoryMenu;
        if (screen instanceof AbstractContainerScreen) {
            setScreen(null);
        }
    }

    /** This client closes its menu and tells the server. */
    public void closeContainer() {
        player.containerMenu = player.inventoryMenu;
        serverPlayer.doCloseContainer();
    }

    public void closeScreen() {
        if (screen != null) {
            execute(screen::onClose);
        }
    }

    /** Presses the active button with that label on the screen. */
    public void press(String label) {
        boolean[] pressed = {false};
        if (screen != null) {
            execute(() -> pressed[0] = screen.press(label));
        }
        if (!pressed[0]) {
            serverPlayer.getServer().print("[" + name() + "] no active button '" + label + "'");
        }
    }

    /** The strings the screen draws, one a line. */
    public List<String> render() {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) {
            execute(() -> screen.render(graphics, 0, 0, 0));
        }
        return graphics.drawn;
    }

    /** Prints the screen when it opened or changed since the last call. */
    public void showChanges() {
        String text = String.join("\n  ", render());
        if (!text.equals(shown) && !text.isEmpty()) {
            serverPlayer.getServer().print("[" + name() + "] screen:\n  " + text);
        }
        shown = text;
    }

    private String name() {
        return player.getGameProfile().getName();
    }
}
