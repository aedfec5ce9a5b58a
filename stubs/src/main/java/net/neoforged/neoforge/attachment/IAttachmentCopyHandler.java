// Stand-in for the host's IAttachmentCopyHandler: copies an attachment to a new holder.
package net.neoforged.neoforge.attachment;

import net.minecraft.core.HolderLookup;
import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface IAttachmentCopyHandler<T> {
    @Nullable
    T copy(T attachment, IAttachmentHolder holder, HolderLookup.Provider provider);
}
