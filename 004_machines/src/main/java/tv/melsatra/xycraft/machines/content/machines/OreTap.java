/*
 * Record holding an ore tap's state: an id, its OreTapData contents and its processing progress.
 * Unlike the other machines, the id-only constructor obtains contents from OreTapData.create.
 * CODECS pairs a map codec with a network stream codec, both built from the contents codec and the
 * canonical constructor, and the overrides return them.
 */
package tv.melsatra.xycraft.machines.content.machines;

import com.mojang.serialization.MapCodec;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.xycraft.core.content.systems.proto.CodecPair;
import tv.melsatra.xycraft.core.content.systems.proto.IMachine;
import tv.melsatra.xycraft.core.content.systems.proto.ProcessingData;
import tv.melsatra.xycraft.machines.content.machines.inventory.OreTapData;

public record OreTap(UUID id, OreTapData contents, ProcessingData processingData) implements IMachine<OreTapData> {
    public OreTap(UUID id) {
        this(id, OreTapData.create(), new ProcessingData());
    }

    public static final CodecPair<OreTap> CODECS = IMachine.hybridCodecPair(OreTapData.CODECS, OreTap::new);

    @Override
    public MapCodec<?> mapCodec() {
        return CODECS.mapCodec();
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, ?> streamCodec() {
        return CODECS.streamCodec();
    }
}
