/*
 * Lists the I/O role of a multiblock part: input, output or none. CODEC reads and writes the
 * lowercase serialized names. STREAM_CODEC sends the enum over the network by ordinal, so
 * reordering the constants changes the wire format but not saved data.
 */
package tv.melsatra.xycraft.api.content.systems;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;

public enum MultiBlockIOType implements StringRepresentable {
    INPUT("input"),
    OUTPUT("output"),
    NONE("none");

    public static final StringRepresentableCodec<MultiBlockIOType> CODEC = StringRepresentable.fromEnum(MultiBlockIOType::values);
    public static final StreamCodec<FriendlyByteBuf, MultiBlockIOType> STREAM_CODEC = NeoForgeStreamCodecs.enumCodec(MultiBlockIOType.class);

    private final String serializedName;

    MultiBlockIOType(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }
}
