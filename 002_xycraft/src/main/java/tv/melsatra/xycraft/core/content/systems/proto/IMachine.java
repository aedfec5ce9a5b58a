/*
 * hybridCodecPair takes the contents' own codec pair and a three-argument constructor and builds
 * the saved and the network codec of the whole machine. Both codecs read the id, contents and
 * progress through the interface getters and rebuild the machine with the same factory.
 */
package tv.melsatra.xycraft.core.content.systems.proto;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;

/**
 * One machine instance: its id, its contents and its processing progress.
 */
public interface IMachine<TData extends IMachineData> {
    UUID id();

    TData contents();

    ProcessingData processingData();

    MapCodec<?> mapCodec();

    StreamCodec<RegistryFriendlyByteBuf, ?> streamCodec();

    /**
     * Codecs for a machine record (id, contents, processing data), with the contents under
     * "contents" and the progress under "processing".
     */
    static <TData extends IMachineData, T extends IMachine<TData>> CodecPair<T> hybridCodecPair(CodecPair<TData> contents, Function3<UUID, TData, ProcessingData, T> factory) {
        // The contents codec is nested under its key, so the contents' fields sit in a sub-object
        // and do not mix with "id".
        MapCodec<T> mapCodec = RecordCodecBuilder.mapCodec(builder -> builder.group(
                UUIDUtil.CODEC.fieldOf("id").forGetter(IMachine::id),
                contents.mapCodec().fieldOf(CommonCodecs.KEY_CONTENTS).forGetter(IMachine::contents),
                ProcessingData.MAP_CODEC.fieldOf("processing").forGetter(IMachine::processingData)
        ).apply(builder, factory));
        // The network order is id, then contents, then processing data. Writer and reader share
        // this one definition, which keeps the order the same on both sides.
        StreamCodec<RegistryFriendlyByteBuf, T> streamCodec = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, IMachine::id,
                contents.streamCodec(), IMachine::contents,
                ProcessingData.STREAM_CODEC, IMachine::processingData,
                factory
        );
        return new CodecPair<>(mapCodec, streamCodec);
    }
}
