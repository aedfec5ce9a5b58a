/*
 * Looks up a capability with no context, either at the owning block entity's own position or at
 * the block beside it on a given side. On the server each side gets one BlockCapabilityCache, made
 * on the first request and reused afterwards, which stays valid while the block entity is not
 * removed. When a side's cache is invalidated, that side is marked in DirtySides and IsDirty is
 * set. Off the server, every call asks the level directly.
 */
package tv.melsatra.xycraft.core.content.attachments.memory;

import it.unimi.dsi.fastutil.objects.Reference2BooleanMap;
import it.unimi.dsi.fastutil.objects.Reference2BooleanOpenHashMap;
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

import tv.melsatra.xycraft.api.utils.PrimitiveUtils;
import tv.melsatra.xycraft.core.utils.PreconditionUtils;

public class CapabilityCacheAttachment<T> {
    private final @Nullable BlockEntity _blockEntity;
    private final BlockCapability<T, Void> _cap;

    /**
     * A null key stands for the block's own position; every other key is the neighbouring side.
     */
    private final transient Reference2ObjectMap<@Nullable Direction, BlockCapabilityCache<T, Void>> _caches = new Reference2ObjectOpenHashMap<>();
    public final transient Reference2BooleanMap<@Nullable Direction> DirtySides = new Reference2BooleanOpenHashMap<>();
    public boolean IsDirty = false;

    public CapabilityCacheAttachment(IAttachmentHolder holder, BlockCapability<T, Void> cap) {
        _blockEntity = (BlockEntity) PreconditionUtils.checkAttachment(holder, CapabilityCacheAttachment.class);
        _cap = cap;
    }

    public @Nullable T getSelf() {
        return getCap(null);
    }

    public @Nullable T getCap(@Nullable Direction direction) {
        if (_blockEntity == null) return null;
        final var level = _blockEntity.getLevel();
        if (level == null) return null;
        // For example, NORTH from (0, 64, 0) gives (0, 64, -1).
        final var posOfCache = direction == null ? _blockEntity.getBlockPos() : _blockEntity.getBlockPos().relative(direction);
        if (level instanceof ServerLevel serverLevel) {
            // The lambda captures the position from the first call for a side, and later calls
            // reuse that cache as it was built.
            final var cache = _caches.computeIfAbsent(
                direction,
                (Direction d) -> BlockCapabilityCache.create(
                    _cap,
                    serverLevel,
                    posOfCache,
                    null,
                    () -> !_blockEntity.isRemoved(),
                    () -> {
                        // The null side has no entry to mark, so invalidation of the own-position
                        // cache sets no flag, and nothing is marked once the block entity is
                        // removed.
                        if (!_blockEntity.isRemoved() && d != null) {
                            DirtySides.put(d, true);
                            IsDirty = true;
                        }
                    }
                )
            );
            return cache.getCapability();
        } else return level.getCapability(_cap, posOfCache, PrimitiveUtils.VOID);
    }
}
