// Stand-in for Minecraft's CompoundTag: named tags, with the typed getters and putters the mods call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return 10; }

    /** put */
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    /** putInt */
    public void m_128405_(String key, int v) { tags.put(key, IntTag.m_128679_(v)); }

    /** putDouble */
    public void m_128347_(String key, double v) { tags.put(key, DoubleTag.m_128500_(v)); }

    /** putString */
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    /** putUUID: four ints, most significant first. */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        // A missing entry or one not of four ints doesn't throw here, unlike the game.
        int[] a = tags.get(key) instanceof IntArrayTag t && t.value().length == 4 ? t.value() : new int[4];
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** getInt: 0 unless a number is stored. */
    public int m_128451_(String key) { return (int) number(key); }

    /** getDouble: 0 unless a number is stored. */
    public double m_128459_(String key) { return number(key); }

    private double number(String key) {
        Tag t = tags.get(key);
        if (t instanceof IntTag i) return i.value();
        if (t instanceof DoubleTag d) return d.value();
        return 0;
    }

    /** getCompound: an empty compound unless one is stored. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** getString: "" unless a string is stored. */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    /** getList: the list under key if its elements are of the given type (an empty list matches). */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag c = new CompoundTag();
        for (byte id; (id = in.readByte()) != 0; ) {
            String key = in.readUTF();
            c.tags.put(key, Tag.read(id, in));
        }
        return c;
    }

    @Override public String toString() { return tags.toString(); }
}
