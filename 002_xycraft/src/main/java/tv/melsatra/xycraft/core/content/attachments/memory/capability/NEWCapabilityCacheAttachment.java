/*
 * Base for block-entity attachments that look up a block capability at a position and side. The
 * owning block entity is held weakly and the capability key is fixed at construction, so
 * subclasses only supply the lookup itself.
 */
package tv.melsatra.xycraft.core.content.attachments.memory.capability;

import java.lang.ref.WeakReference;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

public abstract class NEWCapabilityCacheAttachment<T, C extends @Nullable Object> {

    protected final WeakReference<BlockEntity> _blockEntity;
    protected final BlockCapability<T, C> capabilityToken;

    /**
     * Only block entity holders are accepted; any other attachment holder fails at once with
     * IllegalStateException.
     */
    protected NEWCapabilityCacheAttachment(IAttachmentHolder holder, BlockCapability<T, C> cap) {
        if (holder instanceof BlockEntity blockEntity) {
            _blockEntity = new WeakReference<>(blockEntity);
            capabilityToken = cap;
        } else throw new IllegalStateException("Holder was not a block entity for Capability Cache: " + holder.getClass());
    }

    public abstract @Nullable T getCapability(BlockPos pos, C direction);
}
