/*
 * Volume identified only by a long id. It carries a map codec for structured data and a stream
 * codec for network buffers, and its type comes from the registered Atmosphere entry.
 */
package tv.melsatra.xycraft.core.content.volumes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.registry.IVolume;
import tv.melsatra.xycraft.core.content.registries.CoreVolumes;

public record AtmosphereVolume(long id) implements IVolume {
    /**
     * Stores the id under the key "id", so a volume with id 5 becomes {"id": 5}.
     */
    public static final MapCodec<AtmosphereVolume>                                CODEC        = RecordCodecBuilder.mapCodec(inst -> inst
        .group(
            Codec.LONG.fieldOf("id")
                .forGetter(AtmosphereVolume::id)
        )
        .apply(inst, AtmosphereVolume::new)
    );
    /**
     * Writes only the id as one long, so both sides must agree that no other field exists.
     */
    public static final StreamCodec<ByteBuf, AtmosphereVolume>                    STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.LONG,
        AtmosphereVolume::id,
        AtmosphereVolume::new
    );

    @Override
    public Type<?> type() {
        // Resolves the registry holder on each call instead of caching it.
        return CoreVolumes.Atmosphere.value();
    }
}
