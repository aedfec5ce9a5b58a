/*
 * Looks up a block capability on one face of a position: either the face the caller names or, in
 * the neighbor variant, the opposite face. On a server level each direction gets its own
 * BlockCapabilityCache, created on first request and kept in the shared caches map. On any other
 * level the capability is queried directly on every call. Both variants return null when the
 * owning block entity or its level is missing.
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

public abstract class NEWDirectionCapabilityCacheAttachment<T> extends NEWCapabilityCacheAttachment<T, @Nullable Direction> {
    /**
     * Holds one cache per requested direction, the null direction included. Entries are created
     * lazily by the subclasses and are not removed anywhere in this class.
     */
    protected final Reference2ObjectMap<@Nullable Direction, BlockCapabilityCache<T, @Nullable Direction>> caches = new Reference2ObjectOpenHashMap<>();

    protected NEWDirectionCapabilityCacheAttachment(IAttachmentHolder holder, BlockCapability<T, @Nullable Direction> cap) {
        super(holder, cap);
    }


    public static class Self<T> extends NEWDirectionCapabilityCacheAttachment<T> {

        protected Self(IAttachmentHolder holder, BlockCapability<T, @Nullable Direction> cap) {
            super(holder, cap);
        }

        @Override
        public @Nullable T getCapability(BlockPos pos, @Nullable Direction direction) {
            var be = _blockEntity.get();
            if (be == null) return null;
            final var level = be.getLevel();
            if (level == null) return null;
            if (level instanceof ServerLevel serverLevel) {
                // computeIfAbsent builds the cache only once per direction, so later calls reuse
                // it. The cache's listener stays registered while validListener returns true, and
                // onInvalidate runs when the cache is invalidated.
                return caches.computeIfAbsent(direction, (Direction d) -> BlockCapabilityCache.create(this.capabilityToken, serverLevel, pos, d, this::validListener, this::onInvalidate)).getCapability();
            }
            return level.getCapability(capabilityToken, pos, direction);
        }
    }

    public static class Neighbor<T> extends NEWDirectionCapabilityCacheAttachment<T> {
        protected Neighbor(IAttachmentHolder holder, BlockCapability<T, @Nullable Direction> cap) {
            super(holder, cap);
        }

        @Override
        public @Nullable T getCapability(BlockPos pos, @Nullable Direction direction) {
            // A null side has no opposite, so the neighbor lookup gives up early.
            if (direction == null) return null;
            var be = _blockEntity.get();
            if (be == null) return null;
            final var level = be.getLevel();
            if (level == null) return null;
            if (level instanceof ServerLevel serverLevel) {
                // The cache is keyed by the caller's direction but asks for the opposite face, so
                // a request for NORTH reads the capability on the SOUTH side of pos.
                return caches.computeIfAbsent(direction, (Direction d) -> BlockCapabilityCache.create(this.capabilityToken, serverLevel, pos, d.getOpposite(), this::validListener, this::onInvalidate)).getCapability();
            }
            return level.getCapability(capabilityToken, pos, direction.getOpposite());
        }
    }
    /**
     * The caches keep their invalidation listener only while the block entity is present and not
     * removed.
     */
    protected boolean validListener() {
        var blockEntity = _blockEntity.get();
        return blockEntity != null && !blockEntity.isRemoved();
    }

    /**
     * Hook run by the caches on invalidation; it does nothing by default.
     */
    protected void onInvalidate() { }

}
