/*
 * Gives a block vanilla-style slab behaviour through default methods, provided the block returns
 * itself from self(): a TYPE and WATERLOGGED state, half or full shapes, placement that merges a
 * second slab into DOUBLE, and water that only half slabs accept. canBeReplaced and
 * getStateForPlacement work as a pair. canBeReplaced lets a held copy of the same block replace an
 * existing half slab. getStateForPlacement then finds that slab at the clicked position and
 * returns the DOUBLE state. In Java a class method wins over an interface default, so the
 * implementing block has to delegate its Block overrides to these methods.
 */
package tv.melsatra.xycraft.core.content.blocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface ISlabBlock extends SimpleWaterloggedBlock {
    /**
     * Both shapes span the full 16-pixel width: the bottom half covers heights 0 to 8 and the top
     * half covers 8 to 16.
     */
    VoxelShape SHAPE_BOTTOM = Block.column(16.,  0.,  8.);
    VoxelShape SHAPE_TOP    = Block.column(16.,  8., 16.);
    /**
     * Must return the implementing block; placement and replacement compare existing states and
     * held items against it.
     */
    Block self();

    default void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SlabBlock.TYPE, SlabBlock.WATERLOGGED);
    }

    default VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(SlabBlock.TYPE)) {
            case TOP -> SHAPE_TOP;
            case BOTTOM -> SHAPE_BOTTOM;
            case DOUBLE -> Shapes.block();
        };
    }

    default boolean useShapeForLightOcclusion(BlockState state) {
        // A double slab is a full cube, so only half slabs use their shape for light occlusion.
        return state.getValue(SlabBlock.TYPE) != SlabType.DOUBLE;
    }

    default @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos blockpos = context.getClickedPos();
        BlockState blockstate = context.getLevel().getBlockState(blockpos);
        // This branch is reached after canBeReplaced allowed a same-block click. The existing half
        // becomes DOUBLE, and water is cleared because a full cube cannot hold it.
        if (blockstate.is(self())) {
            return blockstate.setValue(SlabBlock.TYPE, SlabType.DOUBLE).setValue(SlabBlock.WATERLOGGED, false);
        }

        FluidState fluidstate = context.getLevel().getFluidState(blockpos);
        // Only a water source (Fluids.WATER) waterlogs; flowing water is a different fluid type
        // and leaves WATERLOGGED false.
        BlockState newState = self().defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM).setValue(SlabBlock.WATERLOGGED, fluidstate.getType() == Fluids.WATER);
        Direction direction = context.getClickedFace();
        // Clicking a top face gives BOTTOM and clicking a bottom face gives TOP. On a side face
        // the hit height decides: 0.7 above the block's base is over 0.5, so TOP; 0.3 gives
        // BOTTOM.
        return direction != Direction.DOWN && (direction == Direction.UP || !(context.getClickLocation().y - (double)blockpos.getY() > 0.5)) ? newState : newState.setValue(SlabBlock.TYPE, SlabType.TOP);
    }

    default boolean canBeReplaced(BlockState state, BlockPlaceContext useContext) {
        ItemStack itemstack = useContext.getItemInHand();
        SlabType slabtype = state.getValue(SlabBlock.TYPE);
        if (slabtype != SlabType.DOUBLE && itemstack.is(self().asItem())) {
            // When placement reaches this position from a click on a neighbouring block, any half
            // slab may be completed.
            if (!useContext.replacingClickedOnBlock()) {
                return true;
            }
            else {
                // True when the hit point lies in the upper half of the clicked block.
                boolean flag = useContext.getClickLocation().y - (double)useContext.getClickedPos().getY() > 0.5;
                Direction direction = useContext.getClickedFace();
                // A bottom slab accepts its top face or a side click above the middle. A top slab
                // accepts its bottom face or a side click below the middle.
                return slabtype == SlabType.BOTTOM ? direction == Direction.UP || flag && direction.getAxis().isHorizontal() : direction == Direction.DOWN || !flag && direction.getAxis().isHorizontal();
            }
        }
        else {
            return false;
        }
    }

    @Nullable
    default FluidState getFluidState(BlockState state) {
        return state.getValue(SlabBlock.WATERLOGGED) ? Fluids.WATER.getSource(false) : null;
    }

    default boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        // A double slab fills the cube and refuses liquid; half slabs defer to the
        // SimpleWaterloggedBlock default.
        return state.getValue(SlabBlock.TYPE) != SlabType.DOUBLE && SimpleWaterloggedBlock.super.placeLiquid(level, pos, state, fluidState);
    }

    default boolean canPlaceLiquid(@Nullable LivingEntity entity, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        return state.getValue(SlabBlock.TYPE) != SlabType.DOUBLE && SimpleWaterloggedBlock.super.canPlaceLiquid(entity, level, pos, state, fluid);
    }

    default BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos, Direction direction, BlockPos otherPos, BlockState otherState, RandomSource randomSource) {
        // While waterlogged, each neighbour update schedules a water tick so the contained water
        // keeps flowing. The state itself is returned unchanged.
        if (state.getValue(SlabBlock.WATERLOGGED)) {
            tickAccess.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        return state;
    }

    default boolean isPathfindable(BlockState state, PathComputationType pathType) {
        // Mobs never path across it on land or through air, and path through it in water only when
        // its fluid state is water, that is, when it is waterlogged.
        return switch (pathType) {
            case LAND -> false;
            case WATER -> state.getFluidState().is(FluidTags.WATER);
            case AIR -> false;
        };
    }

}
