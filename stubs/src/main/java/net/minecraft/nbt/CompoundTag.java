// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag extends Tag {

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
        super((byte) 10, null);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        // Only an exact type id matches in this stub, whereas the game also takes 99 to mean any
        // numeric type.
        return tag != null && tag.getId() == type;
    }

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putByte(String key, byte value) {
        tags.put(key, new Tag((byte) 1, value));
    }

    public void putInt(String key, int value) {
        tags.put(key, new Tag((byte) 3, value));
    }

    public void putString(String key, String value) {
        tags.put(key, new Tag((byte) 8, value));
    }

    /** 0 when the key is missing or not a number. */
    public byte getByte(String key) {
        return tags.get(key) != null && tags.get(key).value instanceof Number n ? n.byteValue() : 0;
    }

    public int getInt(String key) {
        return tags.get(key) != null && tags.get(key).value instanceof Number n ? n.intValue() : 0;
    }

    public String getString(String key) {
        return tags.get(key) != null && tags.get(key).value instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** An empty list when the key is missing or holds no list of that element type. */
    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag list && (list.size() == 0 || list.elementType() == elementType) ? list : new ListTag();
    }

    @Override
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    /**
     * Reads with no size or depth limit, whereas the game's reader charges each tag against an
     * NbtAccounter and caps nesting.
     */
    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag compound = new CompoundTag();
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            compound.tags.put(key, Tag.read(id, in));
        }
        return compound;
    }
}
