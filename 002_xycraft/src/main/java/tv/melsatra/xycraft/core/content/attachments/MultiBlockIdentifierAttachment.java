/*
 * Tags a block with the multiblock type it belongs to and an id within that type's system. The
 * default has no type and id -1, and both methods return early while the type is null. The type is
 * a nullable field but is saved and synced as an Optional, so the Optional constructor bridges
 * both codecs to the record. Syncing is wrapped by syncWithModelUpdates.
 */
package tv.melsatra.xycraft.core.content.attachments;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.core.utils.StreamCodecUtils;

public record MultiBlockIdentifierAttachment(@Nullable IMultiBlockType<?> type, long id) {
    /**
     * Both codecs decode through this constructor, which turns a missing definition into a null
     * type.
     */
    public MultiBlockIdentifierAttachment(Optional<IMultiBlockType<?>> definition, long id) {
        this(definition.orElse(null), id);
    }

    public MultiBlockIdentifierAttachment() {
        // Default value used by BUILDER: no type, id -1.
        this(Optional.empty(), -1L);
    }

    /**
     * definition is an optional field, so a block with no type saves only its id.
     */
    public static final MapCodec<MultiBlockIdentifierAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    IMultiBlockType.MAP_CODEC.codec().optionalFieldOf("definition").forGetter(multiBlockIdentifierAttachment -> Optional.ofNullable(multiBlockIdentifierAttachment.type())),
                    Codec.LONG.fieldOf("id").forGetter(MultiBlockIdentifierAttachment::id)
            ).apply(instance, MultiBlockIdentifierAttachment::new)
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, MultiBlockIdentifierAttachment> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(IMultiBlockType.STREAM_CODEC), attachment -> Optional.ofNullable(attachment.type),
            ByteBufCodecs.LONG, MultiBlockIdentifierAttachment::id,
            MultiBlockIdentifierAttachment::new
    );

    public static final AttachmentType.Builder<MultiBlockIdentifierAttachment> BUILDER = AttachmentType.builder(MultiBlockIdentifierAttachment::new)
            .serialize(MAP_CODEC)
            .sync(StreamCodecUtils.syncWithModelUpdates(STREAM_CODEC));

    /**
     * Gets the instance map of the type's system for this level, looks up id, and casts the result
     * to MachineInstance. It returns null without touching any system when no type is set.
     */
    public IMultiBlockType.@Nullable MachineInstance getInstance(ServerLevel level) {
        if (type == null) {
            return null;
        }
        final var systemMap = type.system().getInstanceMap(level);
        return (IMultiBlockType.MachineInstance) systemMap.posToInstance().get(id);
    }

    /**
     * Removes this id from the type's system for the given level. It does nothing without a type
     * and leaves this attachment's own values unchanged.
     */
    public void removeInstanceFromSystem(ServerLevel serverLevel) {
        if (type == null) {
            return;
        }
        type.system().remove(serverLevel, id);
    }
}
