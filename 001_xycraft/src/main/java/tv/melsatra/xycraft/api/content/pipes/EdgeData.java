/*
 * An immutable weighted edge between two pipe positions packed as longs. The codec stores the
 * fields as src, dst and weight, and the log string unpacks both ends into block coordinates.
 */
package tv.melsatra.xycraft.api.content.pipes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;

public record EdgeData(long src, long dst, long weight) {
    public static final Codec<EdgeData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.LONG.fieldOf("src").forGetter(EdgeData::src),
            Codec.LONG.fieldOf("dst").forGetter(EdgeData::dst),
            Codec.LONG.fieldOf("weight").forGetter(EdgeData::weight)
    ).apply(inst, EdgeData::new));

    /**
     * BlockPos.of unpacks each end, so src and dst print as coordinates only when they hold values
     * made by BlockPos.asLong.
     */
    @Override
    public String toString() {return "[%s] -[%d]- [%s]".formatted(BlockPos.of(src).toShortString(), weight, BlockPos.of(dst).toShortString());}
}
