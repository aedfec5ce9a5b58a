/*
 * Holds a nullable multiblock type selection. It is synced to clients, and because it has no
 * serialize call it is not saved. The stream codec carries the value as an Optional, and the
 * private Optional constructor maps an empty value back to null.
 */
package tv.melsatra.xycraft.core.content.attachments;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.IMultiBlockType;

public record MultiBlockSelectionAttachment(@Nullable IMultiBlockType<?> selection) {
    private MultiBlockSelectionAttachment(Optional<IMultiBlockType<?>> selection) {
        this(selection.orElse(null));
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, MultiBlockSelectionAttachment> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(IMultiBlockType.STREAM_CODEC), MultiBlockSelectionAttachment::optionalSelection,
            MultiBlockSelectionAttachment::new
    );

    /**
     * The default is an empty selection. With only sync set, the value is lost on reload.
     */
    public static final AttachmentType.Builder<MultiBlockSelectionAttachment> BUILDER = AttachmentType.builder(() -> new MultiBlockSelectionAttachment(Optional.empty()))
            .sync(STREAM_CODEC);

    private Optional<IMultiBlockType<?>> optionalSelection() {
        return Optional.ofNullable(selection);
    }
}
