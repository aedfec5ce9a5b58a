/*
 * Wraps a NeoForge BlockCapabilityCache whose validity check also reads a private flag. Calling
 * dispose therefore switches the cache off whatever the caller's own check says, and the listener
 * is passed through unchanged.
 */
package tv.melsatra.xycraft.api.content.pipes;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;

public class InvalidatableCache<TCapability, TContext> {
    /**
     * Defaults the extra check to one that always reports valid.
     */
    public InvalidatableCache(BlockCapability<TCapability, TContext> capability, ServerLevel level, BlockPos pos, TContext context, Runnable invalidationListener) {
        this(capability, level, pos, context, () -> true, invalidationListener);
    }

    public InvalidatableCache(BlockCapability<TCapability, TContext> capability, ServerLevel level, BlockPos pos, TContext context, BooleanSupplier isValid, Runnable invalidationListener) {
        // Because && short-circuits, once dispose has run the supplier is no longer called and the
        // cache reports invalid.
        Cache = BlockCapabilityCache.create(capability, level, pos, context, () -> !_invalid && isValid.getAsBoolean(), invalidationListener);
    }

    public final BlockCapabilityCache<TCapability, TContext> Cache;
    private boolean _invalid;

    /**
     * Nothing resets the flag.
     */
    public void dispose() {_invalid = true;}
}
