/*
 * Ways a list of filters is combined, with the lowercase names used when serialised.
 */
package tv.melsatra.xycraft.machines.content.items.filters;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;

public enum FilterMode implements StringRepresentable {
    ANY("any"),
    ALL("all"),
    NONE("none");

    private final String type;

    FilterMode(String type) { this.type = type; }

    @Override
    public String getSerializedName() {
        return type;
    }

    /**
     * CODEC reads and writes the lowercase names; STREAM_CODEC carries the same constants over the
     * network.
     */
    public static final StringRepresentableCodec<FilterMode> CODEC = StringRepresentable.fromEnum(FilterMode::values);
    public static final StreamCodec<FriendlyByteBuf, FilterMode> STREAM_CODEC = NeoForgeStreamCodecs.enumCodec(FilterMode.class);
}
