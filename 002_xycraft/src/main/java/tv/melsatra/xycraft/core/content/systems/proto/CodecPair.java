package tv.melsatra.xycraft.core.content.systems.proto;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * The saved form and the network form of one type, built together.
 */
public record CodecPair<T>(MapCodec<T> mapCodec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
}
