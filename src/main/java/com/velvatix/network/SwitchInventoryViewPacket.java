package com.velvatix.network;

import com.velvatix.VelvaTix;
import com.velvatix.menu.VelvaTixMenuOpener;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: switch the open inventory view to the target's inventory for another game mode.
 *
 * <p>{@code gameTypeId} is the id of the GameType whose inventory is shown.</p>
 */
public record SwitchInventoryViewPacket(UUID targetUuid, String targetName, int gameTypeId)
        implements CustomPacketPayload {

    public static final Type<SwitchInventoryViewPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(VelvaTix.MOD_ID, "switch_inventory_view"));

    /**
     * Wire order is the UUID, then the name, then the game type id as a VarInt.
     */
    public static final StreamCodec<ByteBuf, SwitchInventoryViewPacket> CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, SwitchInventoryViewPacket::targetUuid,
            ByteBufCodecs.STRING_UTF8, SwitchInventoryViewPacket::targetName,
            ByteBufCodecs.VAR_INT, SwitchInventoryViewPacket::gameTypeId,
            SwitchInventoryViewPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SwitchInventoryViewPacket packet, IPayloadContext context) {
        // All checks and the menu opening run as queued main-thread work, not on the network
        // thread.
        context.enqueueWork(() -> {
            // Only packets sent by a server player are acted on.
            if (!(context.player() instanceof ServerPlayer admin)) {
                return;
            }
            // Server-side permission check.
            if (!admin.hasPermissions(4)) {
                return;
            }
            if (admin.getServer() == null) {
                return;
            }
            // The id only chooses which game mode's inventory is opened for the target.
            GameType gameType = GameType.byId(packet.gameTypeId());
            VelvaTixMenuOpener.openInventoryForGameType(admin, admin.getServer(),
                    packet.targetUuid(), packet.targetName(), gameType);
        });
    }
}
