// Stand-in for the host's BlockCapability: a named block capability with its registered providers and lookup.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public final class BlockCapability<T, C> extends BaseCapability<T, C> {
    private static final Map<Identifier, BlockCapability<?, ?>> REGISTRY = new LinkedHashMap<>();

    final Map<Block, List<IBlockCapabilityProvider<T, C>>> blockProviders = new IdentityHashMap<>();
    final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> blockEntityProviders = new IdentityHashMap<>();
    boolean proxyable = true;

    private BlockCapability(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        super(name, typeClass, contextClass);
    }

    /** Returns the capability with this name, creating it on first use; the classes must match. */
    @SuppressWarnings("unchecked")
    public static synchronized <T, C> BlockCapability<T, C> create(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        BlockCapability<?, ?> existing = REGISTRY.get(name);
        if (existing != null) {
            if (existing.typeClass() != typeClass || existing.contextClass() != contextClass) {
                throw new IllegalStateException("Capability " + name + " already exists with other classes");
            }
            return (BlockCapability<T, C>) existing;
        }
        BlockCapability<T, C> cap = new BlockCapability<>(name, typeClass, contextClass);
        REGISTRY.put(name, cap);
        return cap;
    }

    public static <T> BlockCapability<T, @Nullable Direction> createSided(Identifier name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    public static <T> BlockCapability<T, @Nullable Void> createVoid(Identifier name, Class<T> typeClass) {
        return create(name, typeClass, Void.class);
    }

    /** Every capability not marked non-proxyable via RegisterCapabilitiesEvent#setNonProxyable. */
    public static synchronized List<BlockCapability<?, ?>> getAllProxyable() {
        List<BlockCapability<?, ?>> result = new ArrayList<>();
        for (BlockCapability<?, ?> cap : REGISTRY.values()) {
            if (cap.proxyable) result.add(cap);
        }
        return result;
    }

    /** Asks the block providers, then the block entity providers; the first non-null result wins. */
    public @Nullable T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) state = level.getBlockState(pos);
        List<IBlockCapabilityProvider<T, C>> providers = blockProviders.get(state.getBlock());
        if (providers != null) {
            if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
            for (IBlockCapabilityProvider<T, C> provider : providers) {
                T result = provider.getCapability(level, pos, state, blockEntity, context);
                if (result != null) return result;
            }
        }
        // Block entity providers sit in their own map keyed by block entity type and are asked
        // only after every block provider has returned null. NeoForge instead registers them as
        // block providers for the type's valid blocks, so there they run in registration order
        // among the others.
        if (!blockEntityProviders.isEmpty()) {
            if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
            if (blockEntity != null) {
                List<ICapabilityProvider<BlockEntity, C, T>> beProviders = blockEntityProviders.get(blockEntity.getType());
                if (beProviders != null) {
                    for (ICapabilityProvider<BlockEntity, C, T> provider : beProviders) {
                        T result = provider.getCapability(blockEntity, context);
                        if (result != null) return result;
                    }
                }
            }
        }
        return null;
    }
}
