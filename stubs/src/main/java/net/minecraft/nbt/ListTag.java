// Stand-in for the host, written from this mod's calls (see README).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends Tag {

    private final List<Tag> list = new ArrayList<>();

    public ListTag() {
        super((byte) 9, null);
    }

    public int size() {
        return list.size();
    }

    public boolean add(Tag tag) {
        // Takes a tag of any type, whereas the game's ListTag refuses one whose type differs from
        // its elements.
        return list.add(tag);
    }

    public CompoundTag getCompound(int index) {
        return index < list.size() && list.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    byte elementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(out);
        }
    }

    static ListTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        ListTag tag = new ListTag();
        for (int i = in.readInt(); i > 0; i--) {
            tag.list.add(Tag.read(type, in));
        }
        return tag;
    }
}
