/*
 * Names the six sides of a block relative to its orientation, and ties each to the Direction it
 * equals when the block is not rotated. It converts between sides and directions both ways. Codecs
 * serialise a side by its lowercase name, and the network sends its ordinal.
 */
package tv.melsatra.xycraft.core.utils.orientation;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.core.Direction;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.Util;

import tv.melsatra.contextmatters.utils.DirectionUtils;

public enum RelativeSide implements StringRepresentable {
    Front(Direction.NORTH),
    Back(Direction.SOUTH),
    Up(Direction.UP),
    Down(Direction.DOWN),
    Left(Direction.WEST),
    Right(Direction.EAST);

    public static final Codec<RelativeSide> CODEC = StringRepresentable.fromEnum(RelativeSide::values);
    /**
     * Sent as the ordinal.
     */
    public static final StreamCodec<ByteBuf, RelativeSide> STREAM_CODEC = ByteBufCodecs.idMapper(i -> values()[i], RelativeSide::ordinal);
    /**
     * Reverse lookup indexed by Direction ordinal, built once from each constant's unrotated side.
     * For example, NORTH's slot holds Front and WEST's slot holds Left.
     */
    private static final RelativeSide[] _originalSides = Util.make(() -> {
        var temp = new RelativeSide[DirectionUtils.CACHED_VALUES.length];
        for (var side : RelativeSide.values()) temp[side._original.ordinal()] = side;
        return temp;
    });
    private final Direction _original;
    private final String _name;


    RelativeSide(Direction nonRotatedSide) {
        this._original = nonRotatedSide;
        // The lowercase form used as the serialized name, so Front becomes "front".
        this._name = name().toLowerCase(Locale.ROOT);
    }

    public static RelativeSide originalFrom(Direction side) {
        return _originalSides[side.ordinal()];
    }

    public Direction originalTo() {
        return _original;
    }

    @Override
    public String getSerializedName() {
        return _name;
    }
}
