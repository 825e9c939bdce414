// Stand-in for Minecraft's NBT Tag: a typed value written in the game's binary NBT form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    void write(DataOutput out) throws IOException;

    /** Reads the payload of a tag of the given type id. */
    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case 3 -> IntTag.m_128679_(in.readInt());
            case 6 -> DoubleTag.m_128500_(in.readDouble());
            case 8 -> StringTag.m_129297_(in.readUTF());
            case 9 -> ListTag.read(in);
            case 10 -> CompoundTag.read(in);
            case 11 -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new IntArrayTag(a);
            }
            // Byte or long ids throw here; the game reads them.
            default -> throw new IOException("Unknown NBT tag type " + id);
        };
    }
}
