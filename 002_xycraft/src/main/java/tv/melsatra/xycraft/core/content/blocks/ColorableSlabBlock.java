/*
 * Combines a colorable block with slab behavior, so one block carries both a color and a slab type
 * with a waterlogged flag. Nearly every slab-related override forwards to ISlabBlock's default
 * method. createBlockStateDefinition calls both parents, so the state holds properties from each.
 * For fluid state and shape updates the slab rule runs first, and the parent class supplies the
 * fallback or the final result.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.utils.DyeColors;

public class ColorableSlabBlock<T extends Enum<T> & IColorSource> extends ColorableBlock<T> implements SimpleWaterloggedBlock, ISlabBlock {
    public ColorableSlabBlock(T color, Properties properties, BlockContentMap<T> map) {
        super(color, properties, map);
        // The default state is a dry bottom slab. setValue throws if SlabBlock.TYPE or WATERLOGGED
        // is not in the state definition, so createBlockStateDefinition must keep adding the slab
        // properties.
        this.registerDefaultState(this.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM).setValue(SlabBlock.WATERLOGGED, false));
    }

    /**
     * Factories typed for the two color enums fix T, so each can serve as a method reference
     * wherever a color, properties and map are supplied.
     */
    public static ColorableSlabBlock<DyeColors> create(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
        return new ColorableSlabBlock<>(color, properties, map);
    }

    public static ColorableSlabBlock<XyCraftColors> xySlab(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
        return new ColorableSlabBlock<>(color, properties, map);
    }

    @Override
    public void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Parent properties are added first, then the slab ones. Dropping either call makes the
        // setValue calls in the constructor fail.
        ISlabBlock.super.createBlockStateDefinition(builder);
    }

    @Override
    public Block self() {
        return this;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return ISlabBlock.super.getStateForPlacement(context);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return ISlabBlock.super.getShape(state, level, pos, context);
    }

    @Override
    public boolean useShapeForLightOcclusion(BlockState state) {
        return ISlabBlock.super.useShapeForLightOcclusion(state);
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext useContext) {
        return ISlabBlock.super.canBeReplaced(state, useContext);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        var slabRule = ISlabBlock.super.getFluidState(state);
        // A null slab rule falls through to the parent's fluid state, so the slab only decides
        // when it has a rule for this state.
        return slabRule != null ? slabRule : super.getFluidState(state);
    }

    @Override
    public BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos, Direction direction, BlockPos pos1, BlockState state1, RandomSource randomSource) {
        // The slab's updateShape runs before the parent's, and the state returned to the caller
        // comes from the parent.
        ISlabBlock.super.updateShape(state, level, tickAccess, pos, direction, pos1, state1, randomSource);
        return super.updateShape(state, level, tickAccess, pos, direction, pos1, state1, randomSource);
    }

    @Override
    public boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
        return ISlabBlock.super.isPathfindable(state, pathComputationType);
    }
}
