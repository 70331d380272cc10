// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;

/** The extra data a menu is opened with, written on the server and read on the client. */
public class RegistryFriendlyByteBuf {

    private final ByteBuf buf;

    public RegistryFriendlyByteBuf(ByteBuf buf) {
        this.buf = buf;
    }

    public void writeUUID(UUID uuid) {
        UUIDUtil.STREAM_CODEC.encode(buf, uuid);
    }

    public UUID readUUID() {
        return UUIDUtil.STREAM_CODEC.decode(buf);
    }

    public void writeUtf(String text) {
        ByteBufCodecs.STRING_UTF8.encode(buf, text);
    }

    public String readUtf() {
        return ByteBufCodecs.STRING_UTF8.decode(buf);
    }

    public void writeVarInt(int value) {
        ByteBufCodecs.VAR_INT.encode(buf, value);
    }

    public int readVarInt() {
        return ByteBufCodecs.VAR_INT.decode(buf);
    }

    public void writeBoolean(boolean value) {
        buf.writeBoolean(value);
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }
}
