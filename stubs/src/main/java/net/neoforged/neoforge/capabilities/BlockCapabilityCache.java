// Stand-in for the host's BlockCapabilityCache: a capability lookup bound to one level, position and context.
package net.neoforged.neoforge.capabilities;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.jspecify.annotations.Nullable;

public final class BlockCapabilityCache<T, C> {
    private final BlockCapability<T, C> capability;
    private final ServerLevel level;
    private final BlockPos pos;
    private final C context;

    private BlockCapabilityCache(BlockCapability<T, C> capability, ServerLevel level, BlockPos pos, C context) {
        this.capability = capability;
        this.level = level;
        this.pos = pos.immutable();
        this.context = context;
    }

    public static <T, C> BlockCapabilityCache<T, C> create(BlockCapability<T, C> capability, ServerLevel level, BlockPos pos, C context) {
        return create(capability, level, pos, context, () -> true, () -> {});
    }

    /**
     * {@code invalidationListener} runs whenever the level invalidates capabilities at {@code pos},
     * for as long as {@code isValid} returns true.
     */
    public static <T, C> BlockCapabilityCache<T, C> create(BlockCapability<T, C> capability, ServerLevel level, BlockPos pos, C context, BooleanSupplier isValid, Runnable invalidationListener) {
        Objects.requireNonNull(capability);
        Objects.requireNonNull(isValid);
        Objects.requireNonNull(invalidationListener);
        BlockCapabilityCache<T, C> cache = new BlockCapabilityCache<>(capability, level, pos, context);
        level.registerCapabilityListener(cache.pos, () -> {
            if (!isValid.getAsBoolean()) return false;
            invalidationListener.run();
            return true;
        });
        return cache;
    }

    public BlockPos pos() {
        return pos;
    }

    /** The capability currently exposed at the position (looked up afresh, so never stale). */
    public @Nullable T getCapability() {
        return capability.getCapability(level, pos, null, null, context);
    }
}
