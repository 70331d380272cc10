/*
 * Writes a CREATIVE_GRAB activity event when a creative-mode player puts a different item into a
 * slot of their inventory menu. The hook reads the slot before the packet is applied, compares the
 * item type there with the packet's stack, and enqueues one event with the incoming id, count and
 * summary when they differ. Packets from players not in creative mode, with a negative slot, an
 * empty stack or a slot past the menu's size produce no event.
 */
package com.velvatix.mixin;

import com.velvatix.data.activity.ActivityEvent;
import com.velvatix.data.activity.ActivityEventType;
import com.velvatix.data.activity.ActivityLogConfig;
import com.velvatix.data.activity.ActivityLogDatabase;
import com.velvatix.data.activity.ItemSummaryUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Logs creative-mode inventory slots filled with a new item. */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class SetCreativeModeSlotMixin {

    /**
     * This runs right after the handler's thread check, so only once, on the server thread, and
     * before the method body applies the packet, so the slot still holds its previous item.
     */
    @Inject(method = "handleSetCreativeModeSlot", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketListener;Lnet/minecraft/server/level/ServerLevel;)V",
            shift = At.Shift.AFTER))
    private void velvatix$logCreativeGrab(ServerboundSetCreativeModeSlotPacket packet, CallbackInfo ci) {
        if (!ActivityLogConfig.isPlayerInventoryLoggingEnabled()) {
            return;
        }
        // The mixin is applied to ServerGamePacketListenerImpl, so casting this through Object
        // reaches the real listener and its player.
        ServerPlayer player = ((ServerGamePacketListenerImpl) (Object) this).getPlayer();
        if (player.gameMode.getGameModeForPlayer() != GameType.CREATIVE) {
            return;
        }

        int slotNum = packet.slotNum();
        ItemStack incoming = packet.itemStack();
        // Negative slot numbers and empty stacks produce no event.
        if (slotNum < 0 || incoming.isEmpty()) {
            return;
        }
        // The slot number comes from the client, so this bound keeps slots.get from throwing on an
        // index past the menu.
        if (slotNum >= player.inventoryMenu.slots.size()) {
            return;
        }
        Slot slot = player.inventoryMenu.slots.get(slotNum);
        ItemStack previous = slot.getItem();
        // Only the item type is compared, so changing just the count or data of the same item,
        // e.g. 1 stone to 64 stone, is not logged, while any item placed into an empty slot is.
        if (!previous.isEmpty() && previous.getItem() == incoming.getItem()) {
            return;
        }

        BlockPos pos = player.blockPosition();
        // The amount is the packet's full count, not the difference from the previous stack.
        ActivityLogDatabase.enqueue(new ActivityEvent(
                System.currentTimeMillis(),
                ActivityEventType.CREATIVE_GRAB,
                player.getUUID(),
                player.getGameProfile().getName(),
                player.level().dimension().location().toString(),
                pos.getX(), pos.getY(), pos.getZ(),
                ItemSummaryUtil.itemId(incoming),
                incoming.getCount(),
                ItemSummaryUtil.summarize(incoming),
                null));
    }
}
