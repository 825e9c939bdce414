// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements Tag {
    public static IntTag m_128679_(int v) { return new IntTag(v); }
    public byte getId() { return 3; }
    public void write(DataOutput out) throws IOException { out.writeInt(value); }
}
