// Small replacement for the maker's volumetrics library: inclusive block box between two packed positions.
package tv.melsatra.volumetrics.utils;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import java.util.stream.Stream;

/** min and max are packed BlockPos longs; the constructor orders the corners per axis. */
public record Cuboid(long min, long max) {
    public static final Codec<Cuboid> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.LONG.fieldOf("min").forGetter(Cuboid::min),
            Codec.LONG.fieldOf("max").forGetter(Cuboid::max)
    ).apply(inst, Cuboid::new));

    public static final StreamCodec<ByteBuf, Cuboid> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG, Cuboid::min,
            ByteBufCodecs.LONG, Cuboid::max,
            Cuboid::new);

    public Cuboid {
        long a = min, b = max;
        min = BlockPos.asLong(Math.min(BlockPos.getX(a), BlockPos.getX(b)), Math.min(BlockPos.getY(a), BlockPos.getY(b)), Math.min(BlockPos.getZ(a), BlockPos.getZ(b)));
        max = BlockPos.asLong(Math.max(BlockPos.getX(a), BlockPos.getX(b)), Math.max(BlockPos.getY(a), BlockPos.getY(b)), Math.max(BlockPos.getZ(a), BlockPos.getZ(b)));
    }

    /** The cube reaching range blocks from center on every axis: (2 * range + 1)^3 blocks. */
    public static Cuboid of(long center, int range) {
        int x = BlockPos.getX(center), y = BlockPos.getY(center), z = BlockPos.getZ(center);
        return new Cuboid(BlockPos.asLong(x - range, y - range, z - range), BlockPos.asLong(x + range, y + range, z + range));
    }

    public int getMinX() { return BlockPos.getX(min); }
    public int getMinY() { return BlockPos.getY(min); }
    public int getMinZ() { return BlockPos.getZ(min); }
    public int getMaxX() { return BlockPos.getX(max); }
    public int getMaxY() { return BlockPos.getY(max); }
    public int getMaxZ() { return BlockPos.getZ(max); }

    public boolean contains(int x, int y, int z) {
        return x >= getMinX() && x <= getMaxX() && y >= getMinY() && y <= getMaxY() && z >= getMinZ() && z <= getMaxZ();
    }

    /** Blocks strictly inside the one-block shell: a 5x5x5 box has 27. */
    public int innerVolume() {
        return Math.max(0, getMaxX() - getMinX() - 1) * Math.max(0, getMaxY() - getMinY() - 1) * Math.max(0, getMaxZ() - getMinZ() - 1);
    }

    /** Every packed position of the box, x fastest, then z, then y. */
    public java.util.stream.LongStream positionStream() {
        int minX = getMinX(), minY = getMinY(), minZ = getMinZ(), maxX = getMaxX(), maxY = getMaxY(), maxZ = getMaxZ();
        long sx = maxX - minX + 1L, sz = maxZ - minZ + 1L, sy = maxY - minY + 1L;
        return java.util.stream.LongStream.range(0, sx * sy * sz).map(i -> BlockPos.asLong(
                (int) (minX + i % sx), (int) (minY + i / (sx * sz)), (int) (minZ + (i / sx) % sz)));
    }

    /** Every block of the box, as immutable positions. */
    public Stream<BlockPos> boxStream() {
        return positionStream().mapToObj(BlockPos::of);
    }

    @Override
    public String toString() {
        return "Cuboid[" + BlockPos.of(min).toShortString() + " -> " + BlockPos.of(max).toShortString() + "]";
    }
}
