/*
 * Holds one nullable block position, `Last`, as a data attachment whose builder sets no
 * serializer, so the value is not saved with its holder.
 */
package tv.melsatra.xycraft.machines.content.attachments.player;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import org.jspecify.annotations.Nullable;

public class XynergyNodeBindingAttachment {
    public static final AttachmentType.Builder<XynergyNodeBindingAttachment> builder = AttachmentType.builder(XynergyNodeBindingAttachment::new);

    private XynergyNodeBindingAttachment(IAttachmentHolder holder) {
    }

    public @Nullable BlockPos Last;
}
