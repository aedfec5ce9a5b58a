// Small replacement for the maker's pipegraph library: how one side of a pipe takes part in its graph.
package tv.melsatra.pipegraph.api;

import com.mojang.serialization.Codec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;

import java.util.Locale;

/** None: no link; Transfer: both ways; Insert: out of the pipe into that side; Extract: from that side into the pipe. */
public enum PipeConnectionType implements StringRepresentable {
    None, Transfer, Insert, Extract;

    private static final PipeConnectionType[] VALUES = values();

    public static final Codec<PipeConnectionType> CODEC = StringRepresentable.fromEnum(PipeConnectionType::values);
    public static final StreamCodec<FriendlyByteBuf, PipeConnectionType> STREAM_CODEC = NeoForgeStreamCodecs.enumCodec(PipeConnectionType.class);

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The next type in declaration order (forward) or the previous one, wrapping around. */
    public PipeConnectionType cycle(boolean forward) {
        int n = VALUES.length;
        return VALUES[(ordinal() + (forward ? 1 : n - 1)) % n];
    }

    /** The same link seen from the other end: Insert and Extract swap. */
    public PipeConnectionType reverse() {
        return switch (this) {
            case Insert -> Extract;
            case Extract -> Insert;
            default -> this;
        };
    }

    /** Whether content can leave the pipe through this side. */
    public boolean isIn() {
        return this == Transfer || this == Insert;
    }
}
