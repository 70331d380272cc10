/*
 * Carries a titled list of activity-log rows from server to client. The server builds it with of,
 * turning each event into one pipe-separated string. The codec writes the title and then the list
 * as UTF-8 strings. On arrival, handle defers passing both to ActivityLogClientHandler.open until
 * the client's main thread.
 */
package com.velvatix.network;

import com.velvatix.VelvaTix;
import com.velvatix.client.ActivityLogClientHandler;
import com.velvatix.data.activity.ActivityEvent;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server → client: activity-log results to display, one pipe-separated line per event. */
public record ActivityLogResultsPacket(String title, List<String> lines) implements CustomPacketPayload {

    public static final Type<ActivityLogResultsPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(VelvaTix.MOD_ID, "activity_log_results"));

    /**
     * Field order in composite fixes the wire order, title before lines; the lines are read back
     * into an ArrayList.
     */
    public static final StreamCodec<ByteBuf, ActivityLogResultsPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ActivityLogResultsPacket::title,
            ByteBufCodecs.collection(ArrayList::new, ByteBufCodecs.STRING_UTF8), ActivityLogResultsPacket::lines,
            ActivityLogResultsPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static ActivityLogResultsPacket of(String title, List<ActivityEvent> events) {
        List<String> lines = events.stream().map(ActivityLogResultsPacket::encode).toList();
        return new ActivityLogResultsPacket(title, lines);
    }

    /**
     * The result always has eleven fields in a fixed order; null name, summary and context become
     * empty, so an event with no context ends in a trailing "|".
     */
    private static String encode(ActivityEvent e) {
        return e.time() + "|" + e.type().name() + "|" + nullToEmpty(e.actorName()) + "|" + e.dimension()
                + "|" + e.x() + "|" + e.y() + "|" + e.z()
                + "|" + e.itemId() + "|" + e.amount() + "|" + nullToEmpty(e.itemSummary())
                + "|" + nullToEmpty(e.context());
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * enqueueWork moves the open call from the network thread onto the client's main thread.
     */
    public static void handle(ActivityLogResultsPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> ActivityLogClientHandler.open(packet.title(), packet.lines()));
    }
}
