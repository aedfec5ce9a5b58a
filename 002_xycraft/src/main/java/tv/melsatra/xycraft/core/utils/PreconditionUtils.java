/*
 * Casts an attachment holder to the caller's expected type; the unchecked cast means a mismatch
 * fails only where the result is used.
 */
package tv.melsatra.xycraft.core.utils;

import net.neoforged.neoforge.attachment.IAttachmentHolder;

public final class PreconditionUtils {
    public static <V> V checkAttachment(IAttachmentHolder instance, Class<?> attachment) {
        return (V)instance;
    }

    public static <V> V checkAttachment(IAttachmentHolder instance, String attachment) {
        return (V)instance;
    }

    private PreconditionUtils() {}
}
