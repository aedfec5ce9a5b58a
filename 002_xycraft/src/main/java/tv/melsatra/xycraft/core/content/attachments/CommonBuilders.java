/*
 * Shared attachment-type builders for single primitive values. Each starts at false or zero and is
 * saved under a field named value.
 */
package tv.melsatra.xycraft.core.content.attachments;

import com.mojang.serialization.Codec;

import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.api.utils.PrimitiveUtils;

public interface CommonBuilders {
    /**
     * Fields of an interface are implicitly public static final, so every user shares these
     * builder instances.
     */
    AttachmentType.Builder<Boolean> BooleanAttachment = AttachmentType.builder(PrimitiveUtils.Suppliers.Bool.False).serialize(Codec.BOOL.fieldOf("value"));
    AttachmentType.Builder<Integer> IntZero = AttachmentType.builder(PrimitiveUtils.Suppliers.Int.Zero).serialize(Codec.INT.fieldOf("value"));
    AttachmentType.Builder<Long> LongZero = AttachmentType.builder(PrimitiveUtils.Suppliers.Long.Zero).serialize(Codec.LONG.fieldOf("value"));
}
