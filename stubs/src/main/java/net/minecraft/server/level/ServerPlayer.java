// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * A player on the server. Its client runs in the same process ({@link #client}); the methods
 * after {@link #setGameMode} are the player's own actions, for tests and Java callers.
 */
public class ServerPlayer extends Player {

    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public final Minecraft client;
    private final MinecraftServer server;
    private final int permissionLevel;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, GameProfile profile, int permissionLevel) {
        super(server.overworld(), profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.client = new Minecraft(this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }

    public void sendSystemMessage(Component message) {
        client.receive(message);
    }

    public void openMenu(SimpleMenuProvider provider) {
        openMenu(provider, data -> { });
    }

    /** Opens a menu here and its copy, made from {@code extraData}, on the client. */
    public void openMenu(SimpleMenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        doCloseContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.constructor().createMenu(containerCounter, getInventory(), this);
        ByteBuf data = Unpooled.buffer();
        extraData.accept(new RegistryFriendlyByteBuf(data));
        containerMenu = menu;
        client.openMenu(menu.getType(), containerCounter, provider.title(), new RegistryFriendlyByteBuf(data));
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        syncMenu();
    }

    /** The server closes the open menu, and the client's screen with it. */
    public void closeContainer() {
        doCloseContainer();
        client.closeMenu();
    }

    /** Closes the open menu on the server side only. */
    public void doCloseContainer() {
        if (containerMenu == inventoryMenu) {
            return;
        }
        AbstractContainerMenu menu = containerMenu;
        containerMenu = inventoryMenu;
        menu.removed(this);
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
    }

    /** Copies the open menu's items into the client's copy of it. */
    public void syncMenu() {
        AbstractContainerMenu copy = client.player.containerMenu;
        if (copy.containerId == containerMenu.containerId) {
            for (int i = 0; i < Math.min(copy.slots.size(), containerMenu.slots.size()); i++) {
                copy.slots.get(i).set(containerMenu.slots.get(i).getItem().copy());
            }
        }
    }

    public void setGameMode(GameType mode) {
        gameMode.mode = mode;
    }

    public void shiftClick(int slot) {
        containerMenu.quickMoveStack(this, slot);
        syncMenu();
    }

    public void craft(ItemStack result) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(this, result));
        getInventory().add(result.copy());
    }

    public void smelt(ItemStack result) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(this, result));
        getInventory().add(result.copy());
    }

    /**
     * The creative-mode client puts the stack into slot {@code slot} of the inventory menu: the
     * packet arrives on a network thread, and the server handles it at its next tick.
     */
    public void setCreativeModeSlot(int slot, ItemStack stack) {
        CompletableFuture.runAsync(() -> {
            try {
                connection.handleSetCreativeModeSlot(new ServerboundSetCreativeModeSlotPacket(slot, stack));
            } catch (RunningOnDifferentThreadException ignored) {
                // As the connection does: the packet is queued on the server's thread.
            }
        }).join();
    }

    /** Throws the stack to the ground where the player stands. */
    public ItemEntity drop(ItemStack stack) {
        ItemEntity entity = new ItemEntity(level(), blockPosition(), stack);
        NeoForge.EVENT_BUS.post(new ItemTossEvent(entity, this));
        return entity;
    }

    /** Picks up what fits of the item entity's stack; the rest stays on the entity. */
    public void pickUp(ItemEntity entity) {
        ItemStack original = entity.getItem().copy();
        getInventory().add(entity.getItem());
        if (entity.getItem().getCount() < original.getCount()) {
            NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(this, entity, original));
        }
    }

    /** A right-click on a block: unless a listener cancels it, a chest there opens (both halves of a double chest). */
    public void useBlock(BlockPos pos) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, InteractionHand.MAIN_HAND, pos)).isCanceled()
            || !(level().getBlockEntity(pos) instanceof ChestBlockEntity chest)) {
            return;
        }
        Container container = chest;
        for (int[] step : new int[][] {{1, 0}, {0, 1}}) {
            if (level().getBlockEntity(pos.offset(step[0], 0, step[1])) instanceof ChestBlockEntity next) {
                container = new CompoundContainer(chest, next);
            }
            if (level().getBlockEntity(pos.offset(-step[0], 0, -step[1])) instanceof ChestBlockEntity previous) {
                container = new CompoundContainer(previous, chest);
            }
        }
        Container opened = container;
        openMenu(new SimpleMenuProvider((id, inventory, player) -> new ChestMenu(id, inventory, opened), Component.literal("Chest")));
    }
}
