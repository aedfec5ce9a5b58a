// Small replacement for the maker's pipegraph library: a directed, weighted link between two pipe positions.
package tv.melsatra.pipegraph.api;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** src and dst are packed BlockPos longs; weight is the cost of the pipe the edge leaves from. */
public record EdgeData(long src, long dst, long weight) {
    public static final Codec<EdgeData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.LONG.fieldOf("src").forGetter(EdgeData::src),
            Codec.LONG.fieldOf("dst").forGetter(EdgeData::dst),
            Codec.LONG.fieldOf("weight").forGetter(EdgeData::weight)
    ).apply(inst, EdgeData::new));

    public static final StreamCodec<ByteBuf, EdgeData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG, EdgeData::src,
            ByteBufCodecs.LONG, EdgeData::dst,
            ByteBufCodecs.LONG, EdgeData::weight,
            EdgeData::new);

    @Override
    public String toString() {
        return "[%s] -[%d]- [%s]".formatted(BlockPos.of(src).toShortString(), weight, BlockPos.of(dst).toShortString());
    }
}
