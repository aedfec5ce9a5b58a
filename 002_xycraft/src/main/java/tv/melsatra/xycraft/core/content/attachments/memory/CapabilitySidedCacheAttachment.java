/*
 * Caches sided capability lookups for a block entity, both at its own position and at its
 * neighbours, and reports neighbour changes through DirtySides and IsDirty. The three builders
 * make attachment types for the item, fluid and energy block capabilities. On the server, each
 * lookup method keeps one BlockCapabilityCache per side, built on the first call for that side.
 * Off the server, every call queries the level directly. Every lookup returns null once the block
 * entity has been collected or has no level.
 */
package tv.melsatra.xycraft.core.content.attachments.memory;

import it.unimi.dsi.fastutil.objects.Reference2BooleanMap;
import it.unimi.dsi.fastutil.objects.Reference2BooleanOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.lang.ref.WeakReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

public class CapabilitySidedCacheAttachment<T> {

    public static final AttachmentType.Builder<CapabilitySidedCacheAttachment<ResourceHandler<ItemResource>>> ItemBuilder = AttachmentType.builder(holder -> new CapabilitySidedCacheAttachment<>(holder, Capabilities.Item.BLOCK));
    public static final AttachmentType.Builder<CapabilitySidedCacheAttachment<ResourceHandler<FluidResource>>> FluidBuilder = AttachmentType.builder(holder -> new CapabilitySidedCacheAttachment<>(holder, Capabilities.Fluid.BLOCK));
    public static final AttachmentType.Builder<CapabilitySidedCacheAttachment<EnergyHandler>> EnergyBuilder = AttachmentType.builder(holder -> new CapabilitySidedCacheAttachment<>(holder, Capabilities.Energy.BLOCK));

    /**
     * Weak, so the attachment itself does not keep the block entity reachable.
     */
    private final WeakReference<BlockEntity> _blockEntity;
    private final BlockCapability<T, @Nullable Direction> _cap;

    /**
     * Neighbour caches, keyed by the side on which the neighbour lies from this block.
     */
    private final Reference2ObjectMap<Direction, BlockCapabilityCache<T, @Nullable Direction>> _caches = new Reference2ObjectOpenHashMap<>();
    private final Reference2ObjectMap<Direction, BlockCapabilityCache<T, @Nullable Direction>> _self = new Reference2ObjectOpenHashMap<>();
    /**
     * Set to true for a side when its neighbour cache is invalidated while the block entity is
     * still reachable and not removed.
     */
    public final Reference2BooleanMap<Direction> DirtySides = new Reference2BooleanOpenHashMap<>();
    public boolean IsDirty = false;

    public CapabilitySidedCacheAttachment(IAttachmentHolder holder, BlockCapability<T, @Nullable Direction> cap) {
        if (holder instanceof BlockEntity entity) {
            _blockEntity = new WeakReference<>(entity);
            _cap = cap;
        } else throw new IllegalStateException("Holder was not a block entity for Capability Cache: " + holder.getClass());
    }

    public @Nullable T getSelf(Direction direction) {
        final var be = _blockEntity.get();
        if (be == null) return null;
        final var level = be.getLevel();
        if (level == null) return null;

        if (level instanceof ServerLevel serverLevel) {
            // One cache per side, built on the first call for that side. Each stays valid until
            // the block entity is collected. Its invalidation does nothing, so no dirty flag is set.
            final var cache = _self.computeIfAbsent(direction, (Direction d) -> BlockCapabilityCache.create(_cap, serverLevel, be.getBlockPos(), d, () -> _blockEntity.get() != null, () -> {
            }));
            return cache.getCapability();
        } else {
            // No cache is kept off the server; the level is asked for this block with the given
            // side as context.
            return level.getCapability(_cap, be.getBlockPos(), direction);
        }
    }

    /**
     * On the server, pos is read only when the cache for a direction is first built, so later
     * calls with the same direction get the first position's capability; off the server, pos is
     * read on every call.
     */
    public @Nullable T getCap(BlockPos pos, Direction direction) {
        final var be = _blockEntity.get();
        if (be == null) return null;
        final var level = be.getLevel();
        if (level == null) return null;
        if (level instanceof ServerLevel serverLevel) {
            final var cache = _caches.computeIfAbsent(
                direction,
                (Direction d) -> BlockCapabilityCache.create(
                    _cap,
                    serverLevel,
                    pos,
                    d.getOpposite(),
                    () -> {
                        // The cache stays valid only while the block entity is both reachable and
                        // not removed.
                        final var blockEntity = _blockEntity.get();
                        return blockEntity != null && !blockEntity.isRemoved();
                    },
                    () -> {
                        final var blockEntity = _blockEntity.get();
                        if (blockEntity != null && !blockEntity.isRemoved()) {
                            DirtySides.put(d, true);
                            IsDirty = true;
                        }
                    }
                )
            );
            return cache.getCapability();
        } else return level.getCapability(_cap, pos, direction.getOpposite());
    }

    /**
     * Looks up the neighbour on the given side; for example, UP from (3, 10, 3) queries (3, 11, 3)
     * from its DOWN face.
     */
    public @Nullable T getCap(Direction direction) {
        final var be = _blockEntity.get();
        if (be == null) return null;
        return getCap(
            be.getBlockPos().relative(direction),
            direction
        );
    }
}
