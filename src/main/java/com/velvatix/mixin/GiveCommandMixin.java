/*
 * Records /give deliveries in the activity log by hooking GiveCommand.giveItem twice. A HEAD
 * injection stores the command source in a static field, and a redirect wraps each Inventory.add
 * call, measures how many items actually went in and enqueues a GIVE_COMMAND event. The redirect
 * reads the source stored by the HEAD hook, so it relies on that capture running first in the same
 * call. The field is not reset afterwards and keeps the last source.
 */
package com.velvatix.mixin;

import com.velvatix.data.activity.ActivityEvent;
import com.velvatix.data.activity.ActivityEventType;
import com.velvatix.data.activity.ActivityLogConfig;
import com.velvatix.data.activity.ActivityLogDatabase;
import com.velvatix.data.activity.ItemSummaryUtil;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.core.BlockPos;
import net.minecraft.server.commands.GiveCommand;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Logs items that /give places into the player inventory.
 */
@Mixin(GiveCommand.class)
public abstract class GiveCommandMixin {

    /**
     * The field is static because giveItem is static, so there is no instance to hold it; it
     * carries the source from the HEAD hook to the redirect.
     */
    @Unique
    private static CommandSourceStack velvatix$currentSource;

    @Inject(method = "giveItem", at = @At("HEAD"))
    private static void velvatix$captureSource(CommandSourceStack source, ItemInput item,
                                              Collection<ServerPlayer> targets, int count,
                                              CallbackInfoReturnable<Integer> cir) {
        velvatix$currentSource = source;
    }

    @Redirect(
            method = "giveItem",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Inventory;add(Lnet/minecraft/world/item/ItemStack;)Z"))
    private static boolean velvatix$logGive(Inventory inventory, ItemStack stack) {
        // Inventory.add shrinks the stack by what it stores, so the count, id and summary are read
        // before the call while the stack is still whole; e.g. 64 offered and 40 stored leaves 24,
        // so given is 40.
        int originalCount = stack.getCount();
        String itemId = ItemSummaryUtil.itemId(stack);
        String summary = ItemSummaryUtil.summarize(stack);

        // Calls the real add, so the command behaves as before and gets the same boolean back.
        boolean result = inventory.add(stack);
        int given = originalCount - stack.getCount();

        // Nothing is logged when no item fitted or logging is off; the add result is returned
        // either way.
        if (given > 0 && ActivityLogConfig.isPlayerInventoryLoggingEnabled()) {
            Player receiver = inventory.player;
            CommandSourceStack source = velvatix$currentSource;
            // "?" is used when no source was captured; an issuer UUID is added only when the
            // source entity is a player, so other sources are logged by name alone.
            String issuerName = source != null ? source.getTextName() : "?";
            UUID issuerUuid = source != null && source.getEntity() instanceof ServerPlayer sp ? sp.getUUID() : null;
            BlockPos pos = receiver.blockPosition();
            ActivityLogDatabase.enqueue(new ActivityEvent(
                    System.currentTimeMillis(),
                    ActivityEventType.GIVE_COMMAND,
                    receiver.getUUID(),
                    receiver.getGameProfile().getName(),
                    receiver.level().dimension().location().toString(),
                    pos.getX(), pos.getY(), pos.getZ(),
                    itemId,
                    given,
                    summary,
                    "issuer=" + issuerName + (issuerUuid != null ? ";issuer_uuid=" + issuerUuid : "")));
        }
        return result;
    }
}
