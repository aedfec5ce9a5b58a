/*
 * Record holding an arc melter's state: its id, its inventory contents and its processing
 * progress. The id-only constructor starts with a new ArcMelterData and a new ProcessingData.
 * CODECS derives both the map codec and the network stream codec from the contents codec and the
 * canonical constructor, and the two overrides hand them out.
 */
package tv.melsatra.xycraft.machines.content.machines;

import com.mojang.serialization.MapCodec;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.xycraft.core.content.systems.proto.CodecPair;
import tv.melsatra.xycraft.core.content.systems.proto.IMachine;
import tv.melsatra.xycraft.core.content.systems.proto.ProcessingData;
import tv.melsatra.xycraft.machines.content.machines.inventory.ArcMelterData;

public record ArcMelter(UUID id, ArcMelterData contents, ProcessingData processingData) implements IMachine<ArcMelterData> {

    public ArcMelter(UUID id) {
        this(id, new ArcMelterData(), new ProcessingData());
    }

    public static final CodecPair<ArcMelter> CODECS = IMachine.hybridCodecPair(ArcMelterData.CODECS, ArcMelter::new);

    @Override
    public MapCodec<ArcMelter> mapCodec() {
        return CODECS.mapCodec();
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, ?> streamCodec() {
        return CODECS.streamCodec();
    }
}
