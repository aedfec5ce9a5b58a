/*
 * Block that occupies one face of its space, with its facing stored in StateDirection and optional
 * water inside. One shape per direction is baked while the block is built, from the shape a
 * subclass gives for DOWN, and getShape picks by the facing's 3D data value. Placement faces
 * toward the clicked surface and waterlogs in source water. WithEntity adds a block entity made by
 * a supplied factory.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.Arrays;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.utils.ShapeUtils;

/**
 * Waterloggable part attached to one side of a block space, oriented by its direction property.
 * Its shape is baked from the downward shape for all six directions.
 */
@SuppressWarnings("deprecation")
public abstract class SidePartBlock extends XyBlock implements SimpleWaterloggedBlock {

    public static Direction directionOf(BlockState state) { return state.getValue(CoreStateProperties.StateDirection); }

    /**
     * Slot i holds ShapeUtils.rotate of the down shape toward Direction.from3DDataValue(i), so
     * slot 0 is DOWN and slot 5 is EAST, matching the index getShape uses. This initializer runs
     * before a subclass's own fields are assigned, so getDownShapeForBaking must not depend on
     * them.
     */
    private final VoxelShape[] SHAPES = Util.make(new VoxelShape[6], array -> {
        var downShape = getDownShapeForBaking();
        Arrays.setAll(array, i -> ShapeUtils.rotate(downShape, Direction.from3DDataValue(i)));
    });

    public SidePartBlock(Properties properties) {
        super(properties);
        // Defaults to facing DOWN and dry; both properties are added in
        // createBlockStateDefinition.
        registerDefaultState(defaultBlockState()
                .setValue(CoreStateProperties.StateDirection, Direction.DOWN)
                .setValue(BlockStateProperties.WATERLOGGED, false)
        );
    }

    @Override
    protected void createBlockStateDefinition(@NotNull StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(CoreStateProperties.StateDirection);
        builder.add(BlockStateProperties.WATERLOGGED);
    }

    /**
     * True for every direction except the state's facing, so only that one side counts as
     * reachable.
     */
    public static boolean isInaccessibleSide(Direction context, BlockState state) { return context != state.getValue(CoreStateProperties.StateDirection); }

    /**
     * Floor and ceiling parts stay put; a horizontal facing turns with the rotation, so NORTH with
     * CLOCKWISE_90 becomes EAST.
     */
    @Override protected @NotNull BlockState rotate(BlockState state, @NotNull Rotation direction) {
        var orientation = state.getValue(CoreStateProperties.StateDirection);
        if(orientation.getAxis() == Direction.Axis.Y) return state;
        return state.setValue(CoreStateProperties.StateDirection, direction.rotate(orientation));
    }

    /**
     * Neither placing a block nor flowing fluid may replace the part.
     */
    @Override public boolean canBeReplaced(@NotNull BlockState state, @NotNull BlockPlaceContext context) { return false; }
    @Override public boolean canBeReplaced(@NotNull BlockState state, @NotNull Fluid fluid) { return false; }

    @Override @NotNull
    public FluidState getFluidState(BlockState state) {
        // A waterlogged part reports a still water source, so the space acts as if filled with
        // water.
        return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Nullable @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Only a water source at the target spot waterlogs the part, because the check is against
        // Fluids.WATER and not flowing water.
        var fluidstate = ctx.getLevel().getFluidState(ctx.getClickedPos());

        // The part faces back toward the clicked surface: clicking the top of the block below
        // gives DOWN, so it lies on that block, and the modifier key flips it to UP.
        Direction direction = ctx.getClickedFace().getOpposite();
        if (ModifierKey.of(ctx.getPlayer())) direction = direction.getOpposite();

        return defaultBlockState()
                .setValue(CoreStateProperties.StateDirection, direction)
                .setValue(BlockStateProperties.WATERLOGGED, fluidstate.getType() == Fluids.WATER);
    }

    @Override @NotNull
    protected BlockState updateShape(BlockState state, @NotNull LevelReader level, @NotNull ScheduledTickAccess tickAccess, @NotNull BlockPos pos, @NotNull Direction direction, @NotNull BlockPos otherPos, @NotNull BlockState otherState, @NotNull RandomSource rand) {
        if (state.getValue(BlockStateProperties.WATERLOGGED)) {
            // Scheduling the water tick on each neighbor change keeps the contained water
            // spreading like normal water.
            tickAccess.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }

        return super.updateShape(state, level, tickAccess, pos, direction, otherPos, otherState, rand);
    }

    /**
     * Shape for the DOWN facing; called once per instance, during construction, to fill the six
     * baked shapes.
     */
    public abstract VoxelShape getDownShapeForBaking();

    @SuppressWarnings("deprecation")
    @Override @NotNull
    public VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return SHAPES[state.getValue(CoreStateProperties.StateDirection).get3DDataValue()];
    }

    /**
     * Side part with a block entity made by the given factory.
     */
    public static abstract class WithEntity extends SidePartBlock implements EntityBlock {
        @NotNull final BiFunction<BlockPos, BlockState, XyBlockEntity> entityFactory;

        public WithEntity(Properties properties, @NotNull BiFunction<BlockPos, BlockState, XyBlockEntity> entityFactory) {
            super(properties);
            this.entityFactory = entityFactory;
        }

        @Override @Nullable
        public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
            // Called once for each block entity the level creates here, with that position and
            // state.
            return entityFactory.apply(pos, state);
        }
    }
}
