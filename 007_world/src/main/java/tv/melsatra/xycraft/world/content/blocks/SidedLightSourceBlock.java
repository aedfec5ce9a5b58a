/*
 * Provides an abstract base for colored light blocks that mount on a side, where each dye color is
 * a separate block looked up through getCurrentMap. Placement first takes the parent's state, then
 * checks a direction from the context against getValidMountDirections. An offhand dye at
 * placement, or a dye in hand on use, swaps to that color's block and copies the current state's
 * properties onto it. On use, dyeing is tried before any wrench action, and the parent handles
 * what is left. Tinting for both the block and its item comes from the one ColorSource given to
 * the constructor, and every state also carries the boolean "xl" property.
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.EnumMap;
import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.IWrenchUse;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.utils.ColorSource;

@SuppressWarnings("deprecation")
public abstract class SidedLightSourceBlock extends SidePartBlock implements IColored, IWrenchUse {

    /**
     * Source of the single tint returned by both getColorOfBlock and getColorOfItem, whatever the
     * state, position or tint index.
     */
    private final ColorSource _color;

    /**
     * Shared by subclasses; the Xl shape uses 2 and 14 where the plain one uses 4 and 12, and both
     * use 0 and 2 for the middle pair.
     */
    public static final VoxelShape MountShape = Block.m_49796_(4, 0, 4, 12, 2, 12);
    public static final VoxelShape MountShapeXl = Block.m_49796_(2, 0, 2, 14, 2, 14);

    /**
     * The given properties are modified by two chained calls before the parent sees them; Xl is
     * referenced last, after the parent constructor has run.
     */
    public SidedLightSourceBlock(ColorSource color,
                          BlockBehaviour.Properties properties) {
        super(properties
                        .m_60955_()
                        .m_155954_(2.0F)
        );
        _color = color;
        this.m_49959_(this.m_49966_().m_61124_(StateProperties.Xl, false));
    }

    /**
     * Because it is declared in an interface, the field is implicitly public static final, so
     * every subclass shares one "xl" property.
     */
    public interface StateProperties {
        BooleanProperty Xl = BooleanProperty.m_61465_("xl");
    }

    /**
     * m_5573_ returns null unless the direction it derives from the placement context is in this
     * set.
     */
    public abstract EnumSet<Direction> getValidMountDirections();

    /**
     * Subclasses supply a single shape here; m_5939_ returns this same result, so the two shapes
     * always agree.
     */
    @Override
    @NotNull
    public abstract VoxelShape m_5940_(@NotNull BlockState state,
                                        @NotNull BlockGetter getter,
                                        @NotNull BlockPos pos,
                                        @NotNull CollisionContext context);

    /**
     * Passes the builder up first and then adds Xl, so Xl sits alongside whatever the side-part
     * parent declares.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(StateProperties.Xl);
    }

    /**
     * Maps each dye color to that color's block; callers pass 0 for the picked item, 15 at
     * placement and the block's live emission on use.
     */
    protected abstract EnumMap<DyeColor, BlockContent> getCurrentMap(int emission, BlockState state);

    @Override
    public ItemStack getCloneItemStack(BlockState state,
                                       HitResult target,
                                       BlockGetter level,
                                       BlockPos pos,
                                       Player player) {
        // Outside the m_7500_ case, picking always yields one item of the white block from the
        // emission-0 map, whatever color the block currently is.
        if (player.m_7500_()) return super.getCloneItemStack(state, target, level, pos, player);
        EnumMap<DyeColor, BlockContent> currentMap = getCurrentMap(0, state);
        return new ItemStack(currentMap.get(DyeColor.WHITE).block(), 1);
    }

    @Override
    @Nullable
    public BlockState m_5573_(@NotNull BlockPlaceContext context) {
        var player = context.m_43723_();
        // With no player, the stack ItemStack.f_41583_ is used, so placement without a player
        // still has a stack to test for a dye.
        var offhandStack = player == null ? ItemStack.f_41583_ : player.m_21206_();
        var state = super.m_5573_(context);
        // Needs both a non-null parent state and an allowed mount direction; if either fails,
        // execution falls through to return null.
        if (state != null && getValidMountDirections().contains(context.m_43719_().m_122424_())) {
            var color = DyeColor.getColor(offhandStack);
            // Only a stack that DyeColor.getColor recognises changes the block; otherwise the
            // parent's state is returned unchanged.
            if (color != null) {
                context.m_43725_().m_6425_(context.m_8083_());
                // Swap to the dyed variant while keeping the placement properties
                state = getCurrentMap(15, state)
                        .get(color)
                        .block()
                        .m_152465_(state);
            }
            return state;
        }

        return null;
    }

    /**
     * Returns true only when a color is given and its block differs from the current one, then
     * writes the copied state with flag value 11. A null color or the same block returns false and
     * leaves the level alone.
     */
    public static boolean dye(
            @NotNull BlockState state,
            @NotNull Level level,
            @NotNull BlockPos pos,
            EnumMap<DyeColor, BlockContent> currentMap,
            DyeColor dyeColor) {
        var blockType = currentMap.get(dyeColor);
        if (dyeColor != null && blockType.block() != state.m_60734_()) {
            // Carry the current state's properties over to the new color's block
            BlockState newState = blockType
                    .block()
                    .m_152465_(state);
            level.m_7731_(pos, newState, 11);
            return true;
        }
        return false;
    }

    @Override
    @NotNull
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hit) {
        ItemStack stack = player.m_21120_(interactionHand);
        // Passes the block's present emission, so the subclass can choose the map that matches the
        // light it gives now.
        var currentMap = getCurrentMap(state.getLightEmission(level, pos), state);
        var dyeColor = DyeColor.getColor(stack);
        if (dye(state, level, pos, currentMap, dyeColor)) return InteractionResult.m_19078_(level.m_5776_());

        // Reached only when dyeing did nothing; a null wrench result falls through to the parent's
        // handling.
        if (IWrenchUse.hasWrenchLikeAction(player, stack, true)) {
            var wrenchResult = onWrenchUsed(state, level, pos, player, interactionHand, hit);
            if (wrenchResult != null) return wrenchResult;
        }

        return super.m_6227_(state, level, pos, player, interactionHand, hit);
    }

    @Override
    public int getColorOfBlock(BlockState blockState, BlockAndTintGetter blockAndTintGetter, BlockPos blockPos, int i) {
        return _color.getColor();
    }

    @Override
    public int getColorOfItem(ItemStack itemStack, int i) {
        return _color.getColor();
    }

    @Override
    public @NotNull VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    /**
     * Reports true only for PathComputationType.AIR and false for every other path type.
     */
    @Override
    public boolean m_7357_(@NotNull BlockState blockState, @NotNull BlockGetter blockGetter, @NotNull BlockPos blockPos, @NotNull PathComputationType pathComputationType) {
        return pathComputationType == PathComputationType.AIR;
    }
}
