// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos {
    protected int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** containing: the block a point lies in. */
    public static BlockPos m_274446_(Vec3 p) {
        return new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
    }

    /** asLong: packs a position into one long (26 bits x, 12 bits y, 26 bits z). */
    public static long m_121882_(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    /** above(n) */
    public BlockPos m_6630_(int n) { return new BlockPos(x, y + n, z); }

    /** distSqr between block coordinates. */
    public double m_123331_(BlockPos o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distToCenterSqr: from this block's centre to a point. */
    public double m_203193_(Vec3 p) {
        double dx = x + 0.5 - p.f_82479_, dy = y + 0.5 - p.f_82480_, dz = z + 0.5 - p.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /** immutable */
    public BlockPos m_7949_() { return new BlockPos(x, y, z); }

    public long m_121878_() { return m_121882_(x, y, z); }

    @Override public boolean equals(Object o) {
        return o instanceof BlockPos b && b.x == x && b.y == y && b.z == z;
    }

    /**
     * Hashes the packed long; the game hashes x, y, z as Vec3i does, so hash order differs.
     */
    @Override public int hashCode() { return Long.hashCode(m_121878_()); }

    @Override public String toString() { return x + " " + y + " " + z; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        /** set */
        public MutableBlockPos m_122178_(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
    }
}
