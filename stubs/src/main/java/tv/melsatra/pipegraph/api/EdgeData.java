// Small replacement for the maker's pipegraph library: a directed, weighted link between two pipe positions.
package tv.melsatra.pipegraph.api;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * src and dst are packed BlockPos longs; weight is the cost of the pipe the edge leaves from.
 * srcConnectionType is src's setting on its side facing dst, dstConnectionType dst's on its side
 * facing src (Transfer when not known).
 */
public record EdgeData(long src, long dst, long weight, PipeConnectionType srcConnectionType, PipeConnectionType dstConnectionType) {
    private static final PipeConnectionType[] TYPES = PipeConnectionType.values();
    private static final StreamCodec<ByteBuf, PipeConnectionType> TYPE_STREAM_CODEC = ByteBufCodecs.idMapper(i -> TYPES[i], Enum::ordinal);

    public static final Codec<EdgeData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.LONG.fieldOf("src").forGetter(EdgeData::src),
            Codec.LONG.fieldOf("dst").forGetter(EdgeData::dst),
            Codec.LONG.fieldOf("weight").forGetter(EdgeData::weight),
            PipeConnectionType.CODEC.optionalFieldOf("src_type", PipeConnectionType.Transfer).forGetter(EdgeData::srcConnectionType),
            PipeConnectionType.CODEC.optionalFieldOf("dst_type", PipeConnectionType.Transfer).forGetter(EdgeData::dstConnectionType)
    ).apply(inst, EdgeData::new));

    public static final StreamCodec<ByteBuf, EdgeData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG, EdgeData::src,
            ByteBufCodecs.LONG, EdgeData::dst,
            ByteBufCodecs.LONG, EdgeData::weight,
            TYPE_STREAM_CODEC, EdgeData::srcConnectionType,
            TYPE_STREAM_CODEC, EdgeData::dstConnectionType,
            EdgeData::new);

    /** An edge whose two ends pass content both ways. */
    public EdgeData(long src, long dst, long weight) {
        this(src, dst, weight, PipeConnectionType.Transfer, PipeConnectionType.Transfer);
    }

    @Override
    public String toString() {
        return "[%s] -[%d]- [%s]".formatted(BlockPos.of(src).toShortString(), weight, BlockPos.of(dst).toShortString());
    }
}
