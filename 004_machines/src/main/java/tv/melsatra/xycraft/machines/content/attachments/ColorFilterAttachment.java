/*
 * Stores one color filter as an attachment, saved under the key "filter" and starting as
 * ColorFilter.None; the builder sets serialization but no sync.
 */
package tv.melsatra.xycraft.machines.content.attachments;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import tv.melsatra.xycraft.machines.content.blocks.pipe.ColorFilter;

public class ColorFilterAttachment {
    private static final MapCodec<ColorFilterAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            ColorFilter.CODEC.fieldOf("filter").forGetter(instance -> instance.Filter)
    ).apply(inst, ColorFilterAttachment::new));

    public static final AttachmentType.Builder<ColorFilterAttachment> builder = AttachmentType
            .builder(ColorFilterAttachment::new)
            .serialize(MAP_CODEC);

    /**
     * Public and mutable, so callers assign it directly; the holder constructor leaves it at None,
     * and the codec constructor replaces it with the decoded filter.
     */
    public ColorFilter Filter = ColorFilter.None;

    private ColorFilterAttachment(IAttachmentHolder holder) {
    }

    private ColorFilterAttachment(ColorFilter filter) {
        Filter = filter;
    }
}
