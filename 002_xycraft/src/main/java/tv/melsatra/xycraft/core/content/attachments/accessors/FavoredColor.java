package tv.melsatra.xycraft.core.content.attachments.accessors;

import net.neoforged.neoforge.attachment.IAttachmentHolder;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

/**
 * Reads the favored color of a player or block entity.
 */
public final class FavoredColor {
    /**
     * A missing holder (no player yet, no block entity at the position) or one that never stored
     * a color gives the attachment's default, the blue color. Reading does not create the
     * attachment.
     */
    public static int of(@Nullable IAttachmentHolder holder) {
        if (holder != null) {
            final Integer color = holder.getExistingDataOrNull(CoreAttachments.Color);
            if (color != null) return color;
        }
        return XyCraftColors.Blue.getColor();
    }

    private FavoredColor() {}
}
