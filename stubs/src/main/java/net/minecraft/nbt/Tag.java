// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * An NBT value in the binary format of the game's files. Numbers, strings and arrays are kept in
 * this class; compounds and lists are subclasses.
 */
public class Tag {

    private final byte id;
    final Object value;

    Tag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    public byte getId() {
        return id;
    }

    void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte((Byte) value);
            case 2 -> out.writeShort((Short) value);
            case 3 -> out.writeInt((Integer) value);
            case 4 -> out.writeLong((Long) value);
            case 5 -> out.writeFloat((Float) value);
            case 6 -> out.writeDouble((Double) value);
            case 7 -> {
                byte[] array = (byte[]) value;
                out.writeInt(array.length);
                out.write(array);
            }
            case 8 -> out.writeUTF((String) value);
            case 11 -> {
                int[] array = (int[]) value;
                out.writeInt(array.length);
                for (int v : array) {
                    out.writeInt(v);
                }
            }
            case 12 -> {
                long[] array = (long[]) value;
                out.writeInt(array.length);
                for (long v : array) {
                    out.writeLong(v);
                }
            }
            default -> throw new IOException("Unknown NBT type " + id);
        }
    }

    /**
     * Reads with no accounting or depth limit, whereas the game's readers charge each tag against
     * an NbtAccounter.
     */
    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new Tag(id, in.readByte());
            case 2: return new Tag(id, in.readShort());
            case 3: return new Tag(id, in.readInt());
            case 4: return new Tag(id, in.readLong());
            case 5: return new Tag(id, in.readFloat());
            case 6: return new Tag(id, in.readDouble());
            case 7:
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return new Tag(id, bytes);
            case 8: return new Tag(id, in.readUTF());
            case 9: return ListTag.read(in);
            case 10: return CompoundTag.read(in);
            case 11:
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return new Tag(id, ints);
            case 12:
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = in.readLong();
                }
                return new Tag(id, longs);
            default: throw new IOException("Unknown NBT type " + id);
        }
    }
}
