// Stand-in for the host's NeoForgeStreamCodecs: extra stream codecs.
package net.neoforged.neoforge.network.codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class NeoForgeStreamCodecs {
    private NeoForgeStreamCodecs() {
    }

    /** Writes the constant's ordinal as a var-int. */
    public static <T extends Enum<T>> StreamCodec<FriendlyByteBuf, T> enumCodec(Class<T> enumClass) {
        T[] values = enumClass.getEnumConstants();
        return StreamCodec.of(
                (buf, value) -> buf.writeVarInt(value.ordinal()),
                buf -> {
                    int ordinal = buf.readVarInt();
                    if (ordinal < 0 || ordinal >= values.length) throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + enumClass.getSimpleName());
                    return values[ordinal];
                });
    }
}
