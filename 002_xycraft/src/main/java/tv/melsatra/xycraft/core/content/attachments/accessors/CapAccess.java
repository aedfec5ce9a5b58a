/*
 * Sends capability lookups through per-side cache attachments on a block entity. Each constant
 * implements general by choosing one of the cache's two lookups. The item, fluid and energy
 * helpers pass a fixed attachment type into general. getData creates the cache attachment on first
 * use, so any block entity can be asked, and a null from the cache is passed through unchanged.
 */
package tv.melsatra.xycraft.core.content.attachments.accessors;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.attachments.memory.CapabilitySidedCacheAttachment;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

/**
 * Capability lookups through a block entity's per-side cache attachments. NEIGHBOR asks the
 * block adjacent on the given side (for the face pointing back at the holder), SELF asks the
 * holder itself.
 */
public enum CapAccess {
    NEIGHBOR {
        @Override
        public <T> @Nullable T general(BlockEntity blockEntity, Direction direction, Supplier<AttachmentType<CapabilitySidedCacheAttachment<T>>> cache) {
            return blockEntity.getData(cache).getCap(direction);
        }
    },
    SELF {
        @Override
        public <T> @Nullable T general(BlockEntity blockEntity, Direction direction, Supplier<AttachmentType<CapabilitySidedCacheAttachment<T>>> cache) {
            return blockEntity.getData(cache).getSelf(direction);
        }
    };

    /**
     * T is tied to the cache's attachment type, so the handler type returned matches the supplier
     * that is passed in.
     */
    public abstract <T> @Nullable T general(BlockEntity blockEntity, Direction direction, Supplier<AttachmentType<CapabilitySidedCacheAttachment<T>>> cache);

    /**
     * Item, fluid and energy each use their own adjacent-capability cache, so a lookup of one kind
     * never sees handlers of another kind.
     */
    public @Nullable ResourceHandler<ItemResource> item(BlockEntity blockEntity, Direction direction) {
        return general(blockEntity, direction, CoreAttachments.AdjacentItemCapabilityCache);
    }

    public @Nullable ResourceHandler<FluidResource> fluid(BlockEntity blockEntity, Direction direction) {
        return general(blockEntity, direction, CoreAttachments.AdjacentFluidCapabilityCache);
    }

    public @Nullable EnergyHandler energy(BlockEntity blockEntity, Direction direction) {
        return general(blockEntity, direction, CoreAttachments.AdjacentEnergyCapabilityCache);
    }
}
