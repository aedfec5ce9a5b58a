/*
 * Grows a stem crop. Below age 7 it ages the stem through random attempts. At age 7 it tries to
 * place the fruit on one random horizontal side and replace the stem with the given stem block
 * facing that side. fruit and stem hold the default states of the given blocks, and of() derives
 * them along with the packed position. Both growth types take the same random path.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.CommonHooks;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

public record StemGrowable(Level level, BlockPos pos, long posId, BlockState fruit, BlockState stem) implements IGrowPlant {

    public static StemGrowable of(Level level, BlockPos pos, Block fruit, Block stem) {
        return new StemGrowable(level, pos, pos.asLong(), fruit.defaultBlockState(), stem.defaultBlockState());
    }

    public static void register(RegisterCapabilitiesEvent event, Block block, Block fruit, Block stem) {
        event.registerBlock(IGrowPlant.BLOCK, (level, pos, state, blockEntity, context) -> StemGrowable.of(level, pos, fruit, stem), block);
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        var prevState = level.getBlockState(pos);
        var state = prevState;
        int age = state.getValue(StemBlock.AGE);
        for (int i = 0; i < growthCount; i++) {
            if (age < 7) {
                float f = CropBlock.getGrowthSpeed(state, level, pos);
                // Each attempt succeeds one time in floor(25 / f) + 1, for example 1 in 26 at a
                // speed of 1, and CanCropGrow handlers may override the result.
                if (CommonHooks.canCropGrow(level, pos, state, randomSource.nextInt((int) (25.0F / f) + 1) == 0))  state = state.setValue(StemBlock.AGE, age + 1);
            }
        }
        // Because age is the value read before the loop, a stem that starts below 7 can only age
        // during this call; it tries to place fruit on a later call.
        if (age < 7) {
            if (state == prevState) return LongSets.emptySet();
            level.setBlock(pos, state, 2);
            CommonHooks.fireCropGrowPost(level, pos, state);
            return LongSet.of(posId);
        }

        // Only one random side is tried; if it is not valid, this call places nothing.
        Direction direction = Direction.Plane.HORIZONTAL.getRandomDirection(randomSource);
        BlockPos fruitPos = pos.relative(direction);
        var belowState = level.getBlockState(fruitPos.below());
        if (!isValidFruitDestination(fruitPos, belowState)) return LongSets.emptySet();

        level.setBlockAndUpdate(fruitPos, fruit);
        level.setBlockAndUpdate(pos, stem.setValue(HorizontalDirectionalBlock.FACING, direction));
        // The post-growth event receives the stem state from before the fruit was placed.
        CommonHooks.fireCropGrowPost(level, pos, state);
        return LongSet.of(posId, fruitPos.asLong());
    }

    /**
     * The target cell must be empty, and the block beneath it must be farmland or be tagged as
     * dirt or as supporting stem fruit.
     */
    private boolean isValidFruitDestination(BlockPos fruitPos, BlockState belowState) {
        if (!level.isEmptyBlock(fruitPos)) return false;
        if (belowState.getBlock() instanceof FarmlandBlock) return true;
        return belowState.is(BlockTags.DIRT) || belowState.is(BlockTags.SUPPORTS_STEM_FRUIT);
    }
}
