/*
 * Caches sided block-capability lookups per direction for a block entity attachment. On a server
 * level, each direction gets a NeoForge BlockCapabilityCache that is built on its first call and
 * reused afterwards. That cache stays tied to validListener and calls onInvalidate when its target
 * may have changed. On any other level the lookup goes straight to Level.getCapability with no
 * caching. Self asks the block at pos on the given side, while Neighbor asks it on the opposite
 * side.
 */
package tv.melsatra.xycraft.core.content.attachments.memory.capability;

import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;

import org.jspecify.annotations.Nullable;

public abstract class NEWSidedCapabilityCacheAttachment<T> extends NEWCapabilityCacheAttachment<T, @Nullable Direction> {

    /**
     * Keyed by side only, including null. The position passed on the first call for a side is
     * baked into that side's cache, so later calls for the same side ignore pos and callers must
     * keep it fixed.
     */
    protected final Reference2ObjectMap<@Nullable Direction, BlockCapabilityCache<T, @Nullable Direction>> caches = new Reference2ObjectOpenHashMap<>();

    protected NEWSidedCapabilityCacheAttachment(IAttachmentHolder holder, BlockCapability<T, @Nullable Direction> cap) {
        super(holder, cap);
    }

    public static class Self<T> extends NEWSidedCapabilityCacheAttachment<T> {
        protected Self(IAttachmentHolder holder, BlockCapability<T, @Nullable Direction> cap) {
            super(holder, cap);
        }

        @Override
        public @Nullable T getCapability(BlockPos pos, @Nullable Direction direction) {
            // A block entity that has been collected, or one not yet placed in a level, yields
            // null instead of a lookup.
            BlockEntity be = _blockEntity.get();
            if (be == null) return null;

            Level level = be.getLevel();
            if (level == null) return null;

            if (level instanceof ServerLevel serverLevel) {
                return caches.computeIfAbsent(
                                direction,
                                (Direction d) -> BlockCapabilityCache.create(
                                        capabilityToken,
                                        serverLevel,
                                        pos,
                                        d,
                                        this::validListener,
                                        this::onInvalidate
                                )
                        )
                        .getCapability();
            } else {
                return level.getCapability(capabilityToken, pos, direction);
            }
        }
    }

    public static class Neighbor<T> extends NEWSidedCapabilityCacheAttachment<T> {
        protected Neighbor(IAttachmentHolder holder, BlockCapability<T, @Nullable Direction> cap) {
            super(holder, cap);
        }

        @Override
        public @Nullable T getCapability(BlockPos pos, @Nullable Direction direction) {
            // A null side has no opposite, so Neighbor reports nothing instead of querying.
            if (direction == null) return null;

            BlockEntity be = _blockEntity.get();
            if (be == null) return null;

            Level level = be.getLevel();
            if (level == null) return null;

            if (level instanceof ServerLevel serverLevel) {
                // Keyed by the caller's side but queried on its opposite. For example, direction
                // EAST builds a cache that asks the block at pos through its WEST face.
                return caches.computeIfAbsent(
                                direction,
                                (Direction d) -> BlockCapabilityCache.create(
                                        capabilityToken,
                                        serverLevel,
                                        pos,
                                        d.getOpposite(),
                                        this::validListener,
                                        this::onInvalidate
                                )
                        )
                        .getCapability();
            } else {
                return level.getCapability(capabilityToken, pos, direction.getOpposite());
            }
        }
    }

    /**
     * Validity check handed to each cache. It turns false once the block entity is collected or
     * marked removed, after which the cache no longer keeps its invalidation listener.
     */
    protected boolean validListener() {
        BlockEntity blockEntity = _blockEntity.get();
        return blockEntity != null && !blockEntity.isRemoved();
    }

    /**
     * Runs when a cached target capability may have changed; subclasses override it to react.
     */
    protected void onInvalidate() {
        // Hook for subclasses; no-op by default.
    }
}
