// Stand-in for the host's SectionPos: 16x16x16 section coordinates and their packing.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    public static final int SECTION_BITS = 4;
    public static final int SECTION_SIZE = 16;
    public static final int SECTION_MASK = 15;

    SectionPos(int x, int y, int z) { super(x, y, z); }

    public static int blockToSectionCoord(int c) { return c >> 4; }
    public static int sectionRelative(int c) { return c & 15; }
    public static int sectionRelativeX(short packed) { return packed >>> 8 & 15; }
    public static int sectionRelativeY(short packed) { return packed & 15; }
    public static int sectionRelativeZ(short packed) { return packed >>> 4 & 15; }
    public static int sectionToBlockCoord(int c) { return c << 4; }
    public static int sectionToBlockCoord(int c, int offset) { return (c << 4) + offset; }

    public static int x(long packed) { return (int) (packed >> 42); }
    public static int y(long packed) { return (int) (packed << 44 >> 44); }
    public static int z(long packed) { return (int) (packed << 22 >> 42); }
    public static long asLong(int x, int y, int z) {
        return ((long) x & 4194303L) << 42 | ((long) y & 1048575L) | ((long) z & 4194303L) << 20;
    }
    public static long asLong(BlockPos pos) {
        return asLong(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
    }
    public static long blockToSection(long blockPos) {
        return asLong(blockToSectionCoord(BlockPos.getX(blockPos)), blockToSectionCoord(BlockPos.getY(blockPos)), blockToSectionCoord(BlockPos.getZ(blockPos)));
    }

    public int x() { return getX(); }
    public int y() { return getY(); }
    public int z() { return getZ(); }
    @Override public SectionPos offset(int dx, int dy, int dz) { return new SectionPos(x() + dx, y() + dy, z() + dz); }
}
