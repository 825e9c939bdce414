// Stand-in for Minecraft's DoubleTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements Tag {
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
    public byte getId() { return 6; }
    public void write(DataOutput out) throws IOException { out.writeDouble(value); }
}
