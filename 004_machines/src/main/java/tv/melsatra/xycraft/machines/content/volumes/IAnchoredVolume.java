/*
 * Volumes here are identified only by a long id. The helpers build a map codec and a network
 * stream codec from a constructor that takes that id, so each record shares one save and sync
 * format.
 */
package tv.melsatra.xycraft.machines.content.volumes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.registry.IVolume;

public interface IAnchoredVolume extends IVolume {
    /**
     * Saved data holds a single long field named "id", and decoding passes it to the factory.
     */
    static <T extends IAnchoredVolume> MapCodec<T> mapCodec(AnchoredVolumeFactory<T> factory) {
        return RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        Codec.LONG.fieldOf("id").forGetter(IAnchoredVolume::id)
                ).apply(instance, factory::create));
    }

    /**
     * Over the network the volume is just the long id, rebuilt through the same factory.
     */
    static <T extends IAnchoredVolume> StreamCodec<ByteBuf, T> streamCodec(AnchoredVolumeFactory<T> factory) {
        return StreamCodec.composite(
                ByteBufCodecs.LONG, IAnchoredVolume::id,
                factory::create
        );
    }

    long id();

    @FunctionalInterface
    interface AnchoredVolumeFactory<T extends IAnchoredVolume> {
        /**
         * Record constructors taking one long fit here as method references.
         */
        T create(long id);
    }

}
