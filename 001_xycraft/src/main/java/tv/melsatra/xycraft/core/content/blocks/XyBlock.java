package tv.melsatra.xycraft.core.content.blocks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.api.content.systems.BlockSystemContent;
import tv.melsatra.xycraft.core.content.CoreFeatures;

/**
 * Base block that can register its positions with server block-tick systems and refresh
 * capabilities at its position when placed or removed.
 */
public class XyBlock extends Block {
    private final List<BlockSystemContent> _systems = new ArrayList<>();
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
     * Must be called during construction, before any placement. Placement adds the position to
     * the system's position map and removal drops it; the system also drops positions it finds no
     * longer holding this block (calling {@link #clean}).
     */
    protected void registerToPosMap(final BlockSystemContent system) {
        _systems.add(system);
    }

    /**
     * Once set, this cannot be turned off; every place and remove at this block's position then
     * invalidates capabilities.
     */
    protected void registerHasCapability() {
        _hasCapability = true;
    }

    /**
     * Runs the removal clean-up of the block that used to stand at pos. Tick systems call this for
     * positions they find no longer holding their block.
     */
    public static void clean(Block block, ServerLevel level, BlockPos pos) {
        if (block instanceof XyBlock xyBlock) {
            xyBlock.cleanRemove(level, pos);
        }
    }

    /**
     * Clean-up after this block left pos. It may run twice for one removal (on removal and again
     * from the system), so overrides must tolerate that.
     */
    protected void cleanRemove(Level level, BlockPos pos) {
        if (_hasCapability) {
            level.invalidateCapabilities(pos);
        }
    }

    @Override
    public void onPlace(@NotNull BlockState blockState, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState newState, boolean moving) {
        // Only server levels are tracked; a client-side placement never reaches the system.
        if (level instanceof ServerLevel serverLevel) {
            addToSystems(serverLevel, pos);
        }
        if (_hasCapability) {
            level.invalidateCapabilities(pos);
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval(@NotNull BlockState state, @NotNull ServerLevel level, @NotNull BlockPos pos, boolean moving) {
        // The system entries are dropped before super runs; the clean-up runs after it, so it
        // sees whatever super tore down.
        for (var system : _systems) {
            level.getData(system.posMap()).remove(pos);
        }
        super.affectNeighborsAfterRemoval(state, level, pos, moving);
        cleanRemove(level, pos);
    }

    @Override
    protected void randomTick(@NotNull BlockState blockState, @NotNull ServerLevel level, @NotNull BlockPos pos, @NotNull RandomSource randSource) {
        // Positions are re-added on every random tick, so blocks whose position got lost, where
        // onPlace does not fire again, still join the system. Adding a held position is a no-op.
        addToSystems(level, pos);
    }

    private void addToSystems(ServerLevel level, BlockPos pos) {
        for (var system : _systems) {
            level.getData(system.posMap()).add(pos.immutable());
        }
    }

    /**
     * Item tooltip for this block, called by XyBlockItem for blocks that are not ITooltipProvider.
     */
    public void appendHoverText(@NotNull ItemStack stack, Item.@NotNull TooltipContext context, @NotNull TooltipDisplay tooltipDisplay, @NotNull Consumer<Component> tooltips, @NotNull TooltipFlag flag) {
        // Blocks gated behind the experimental flag get a warning line in opaque red (ARGB).
        if (this.requiredFeatures().contains(CoreFeatures.Experimental)) {
            tooltips.accept(Component.literal("Work In progress: Feature Flag Enabled").withColor(0xFFCC2222));
        }
    }

    public static class WithEntity extends XyBlock implements EntityBlock {
        @NotNull final BiFunction<BlockPos, BlockState, XyBlockEntity> entityFactory;

        public WithEntity(Properties properties, @NotNull BiFunction<BlockPos, BlockState, XyBlockEntity> entityFactory) {
            super(properties);
            this.entityFactory = entityFactory;
        }

        @Override @Nullable
        public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
            // The factory names the entity class; its type is looked up by the entity itself, so
            // the type may be registered after this block is built.
            return entityFactory.apply(pos, state);
        }
    }
}
