/*
 * Records, for one block of a multiblock machine, its IO type, an index, and the relative sides
 * from which it can be reached. It is saved with MAP_CODEC and synced with STREAM_CODEC through
 * syncWithModelUpdates. The default has type NONE, index -1 and no sides, while a saved entry
 * without an access field loads with every side.
 */
package tv.melsatra.xycraft.core.content.attachments;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;

import tv.melsatra.xycraft.api.content.systems.MultiBlockIOType;
import tv.melsatra.xycraft.core.utils.StreamCodecUtils;
import tv.melsatra.xycraft.core.utils.orientation.RelativeSide;

public record MultiBlockMachineIOAttachment(
        MultiBlockIOType ioType,
        int index,
        EnumSet<RelativeSide> access
) {
    /**
     * Private no-argument constructor that BUILDER uses as the default factory.
     */
    private MultiBlockMachineIOAttachment() {
        this(MultiBlockIOType.NONE, -1, EnumSet.noneOf(RelativeSide.class));
    }

    /**
     * EnumSet.of puts access and alternates into one set, so a side given twice appears once.
     */
    public MultiBlockMachineIOAttachment(MultiBlockIOType ioType, int index, RelativeSide access, RelativeSide... alternates) {
        this(ioType, index, EnumSet.of(access, alternates));
    }

    /**
     * When access is missing, or fails to decode because of orElse, it becomes every side.
     * Decoding checks for empty first because EnumSet.copyOf throws on an empty plain collection,
     * so an explicitly saved empty set loads as no sides. Encoding converts back with Set.copyOf.
     */
    public static final MapCodec<MultiBlockMachineIOAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            MultiBlockIOType.CODEC.fieldOf("io_type").forGetter(MultiBlockMachineIOAttachment::ioType),
            Codec.INT.fieldOf("index").forGetter(MultiBlockMachineIOAttachment::index),
            NeoForgeExtraCodecs.setOf(RelativeSide.CODEC)
                    .optionalFieldOf("access", EnumSet.allOf(RelativeSide.class))
                    .xmap(
                            relativeSides -> relativeSides.isEmpty() ?
                                    EnumSet.noneOf(RelativeSide.class) :
                                    EnumSet.copyOf(relativeSides),
                            Set::copyOf
                    )
                    .orElse(EnumSet.allOf(RelativeSide.class))
                    .forGetter(MultiBlockMachineIOAttachment::access)
    ).apply(instance, MultiBlockMachineIOAttachment::new));
    /**
     * The sides travel through StreamCodecUtils.RelativeSideEnumSet rather than the saved set
     * codec.
     */
    public static final StreamCodec<FriendlyByteBuf, MultiBlockMachineIOAttachment> STREAM_CODEC = StreamCodec.composite(
            MultiBlockIOType.STREAM_CODEC, MultiBlockMachineIOAttachment::ioType,
            ByteBufCodecs.INT, MultiBlockMachineIOAttachment::index,
            StreamCodecUtils.RelativeSideEnumSet, MultiBlockMachineIOAttachment::access,
            MultiBlockMachineIOAttachment::new
    );
    public static final AttachmentType.Builder<MultiBlockMachineIOAttachment> BUILDER = AttachmentType.builder(MultiBlockMachineIOAttachment::new)
            .serialize(MAP_CODEC)
            .sync(StreamCodecUtils.syncWithModelUpdates(STREAM_CODEC));
}
