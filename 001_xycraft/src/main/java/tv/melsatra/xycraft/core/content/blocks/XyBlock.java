package tv.melsatra.xycraft.core.content.blocks;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.systems.LevelSystemBase;
import tv.melsatra.xycraft.core.content.systems.ServerBlockTickSystem;
import tv.melsatra.xycraft.core.utils.Utils;

/**
 * Base block that can register its positions with one server block-tick system and refresh
 * capabilities at its position when placed or removed.
 */
public class XyBlock extends Block {
    private DeferredHolder<LevelSystemBase<?>, ? extends ServerBlockTickSystem<?>> _system = null;
    private boolean _hasCapability;

    public XyBlock() {
        this(Properties.of()
            .requiresCorrectToolForDrops()
            .destroyTime(Blocks.STONE.defaultDestroyTime()));
    }

    public XyBlock(Properties properties) {
        super(properties);
    }

    public String getToolTipKey() {
        return getDescriptionId() + ".tooltip";
    }

    /**
     * For description id "block.a.b" and index 2 this gives "block.a.b.tooltip.2".
     */
    public String getToolTipKey(int index) {
        return getToolTipKey() + "." + index;
    }

    /**
     * Must be called during construction, before any placement. Only one system is kept, so a
     * later call replaces the earlier one.
     */
    protected <T extends ServerBlockTickSystem<?>> void registerSystem(final DeferredHolder<LevelSystemBase<?>, T> system) {
        _system = system;
    }

    /**
     * Once set, this cannot be turned off; every place and remove at this block's position then
     * invalidates capabilities.
     */
    protected void registerHasCapability() {
        _hasCapability = true;
    }

    @SuppressWarnings({"unchecked", "OptionalGetWithoutIsPresent"})
    @Override
    public void onPlace(@NotNull BlockState blockState, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState newState, boolean moving) {
        // Only server levels are tracked; a client-side placement never reaches the system.
        if (_system != null && level instanceof ServerLevel serverLevel) {
            ((ServerBlockTickSystem<Object>) _system.get()).add(serverLevel, pos);
        }
        if (_hasCapability) {
            level.invalidateCapabilities(pos);
        }
    }

    @SuppressWarnings({"OptionalGetWithoutIsPresent", "unchecked"})
    @Override
    public void onRemove(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean moving) {
        if (_system != null && level instanceof ServerLevel serverLevel) {
            ((ServerBlockTickSystem<Object>) _system.get()).remove(serverLevel, pos);
        }
        // The system entry is dropped before super runs. Capabilities are invalidated after it, so
        // cached lookups see whatever super tore down.
        super.onRemove(state, level, pos, oldState, moving);
        if (_hasCapability) {
            level.invalidateCapabilities(pos);
        }
    }

    @SuppressWarnings({"OptionalGetWithoutIsPresent", "unchecked"})
    @Override
    public void randomTick(@NotNull BlockState blockState, @NotNull ServerLevel level, @NotNull BlockPos pos, @NotNull RandomSource randSource) {
        // Positions are re-added on every random tick, so blocks loaded from saved chunks, where
        // onPlace does not fire, still join the system. add must therefore accept a position it
        // already holds.
        if (_system != null) {
            ((ServerBlockTickSystem<Object>) _system.get()).add(level, pos);
        }
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, Item.@NotNull TooltipContext context, @NotNull List<Component> tooltips, @NotNull TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltips, flag);
        if (this instanceof ITooltipProvider tooltipProvider) tooltipProvider.appendToolTip(stack, context, tooltips, flag);
        // Blocks gated behind the experimental flag get a warning line in opaque red (ARGB).
        if (this.requiredFeatures().contains(Utils.EXPERIMENTAL_FLAG.get())) {
            tooltips.add(Component.literal("Work In progress: Feature Flag Enabled").withColor(0xFFCC2222));
        }
    }

    public static class WithEntity extends XyBlock implements EntityBlock {
        @NotNull final Supplier<BlockEntityType<XyBlockEntity>> entityType;

        public WithEntity(Properties properties, @NotNull Supplier<BlockEntityType<XyBlockEntity>> entityType) {
            super(properties);
            this.entityType = entityType;
        }

        @Override @Nullable
        public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
            // The supplier is resolved on each call, so the type may be registered after this
            // block is built.
            return entityType.get().create(pos, state);
        }
    }
}
