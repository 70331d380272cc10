// Stand-in for the host, written from this mod's calls (see README).
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The codec and handler of each payload type; {@link #deliver} sends one across. */
public class PayloadRegistrar {

    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
    }

    private record Context(Player player, Consumer<Runnable> mainThread) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable work) {
            mainThread.accept(work);
        }
    }

    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> CHANNELS = new ConcurrentHashMap<>();

    /**
     * This stub returns the same registrar and changes nothing, whereas NeoForge's optional()
     * marks the payloads registered through it as not required.
     */
    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec,
                                                                         BiConsumer<T, IPayloadContext> handler) {
        CHANNELS.put(type, new Channel<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec,
                                                                         BiConsumer<T, IPayloadContext> handler) {
        // The direction is ignored here, and both sides share one map, unlike NeoForge, which
        // keeps to-client and to-server payloads apart.
        return playToServer(type, codec, handler);
    }

    public static boolean isRegistered(CustomPacketPayload.Type<?> type) {
        return CHANNELS.containsKey(type);
    }

    /** Encodes the payload with its codec, decodes it for the receiver and calls the handler. */
    @SuppressWarnings("unchecked")
    public static void deliver(CustomPacketPayload payload, Player receiver, Consumer<Runnable> mainThread) {
        Channel<CustomPacketPayload> channel = (Channel<CustomPacketPayload>) CHANNELS.get(payload.type());
        if (channel == null) {
            throw new IllegalStateException("No channel for " + payload.type().id());
        }
        ByteBuf buf = Unpooled.buffer();
        channel.codec().encode(buf, payload);
        channel.handler().accept(channel.codec().decode(buf), new Context(receiver, mainThread));
    }
}
