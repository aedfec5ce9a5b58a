// Stand-in for the host's ChunkPos: chunk coordinates and their packed long form.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
    public static final Codec<ChunkPos> CODEC = Codec.INT_STREAM.comapFlatMap(stream -> {
        int[] a = stream.limit(3).toArray();
        return a.length == 2 ? DataResult.success(new ChunkPos(a[0], a[1])) : DataResult.error(() -> "Expected 2 ints for a ChunkPos, got " + a.length);
    }, pos -> IntStream.of(pos.x, pos.z));
    public static final long INVALID_CHUNK_POS = pack(1875066, 1875066);

    public ChunkPos(BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }

    public ChunkPos(long packed) { this(getX(packed), getZ(packed)); }

    public static ChunkPos containing(BlockPos pos) { return new ChunkPos(pos); }

    public static ChunkPos unpack(long packed) { return new ChunkPos(packed); }

    public static long pack(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    public static long pack(BlockPos pos) { return pack(pos.getX() >> 4, pos.getZ() >> 4); }

    public static int getX(long packed) { return (int) (packed & 0xFFFFFFFFL); }

    public static int getZ(long packed) { return (int) (packed >>> 32 & 0xFFFFFFFFL); }

    public long pack() { return pack(x, z); }

    public int getMinBlockX() { return x << 4; }

    public int getMinBlockZ() { return z << 4; }

    public int getMaxBlockX() { return (x << 4) + 15; }

    public int getMaxBlockZ() { return (z << 4) + 15; }

    @Override
    public String toString() { return "[" + x + ", " + z + "]"; }
}
