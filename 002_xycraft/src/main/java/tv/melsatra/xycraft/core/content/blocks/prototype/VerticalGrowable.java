package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.CommonHooks;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

/// Prototype class that helps define growth and reset behavior for vertical plants like bamboo or cactus
record VerticalGrowable(Level level, BlockPos pos, Block backingBlock, int maxHeight, IntegerProperty ageProperty, int maxAge) implements IGrowPlant {

    public static void register(RegisterCapabilitiesEvent event, Block backingPlantState, int maxHeight, IntegerProperty property, int maxAge) {
        event.registerBlock(IGrowPlant.BLOCK, (level, pos, state, blockEntity, context) -> new VerticalGrowable(level, pos, backingPlantState, maxHeight, property, maxAge), backingPlantState);
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        // Null when the plant is at max height, is blocked above, is over age, or is vetoed by the
        // hook.
        BlockPos.MutableBlockPos topPosition = getTopPos();
        if (topPosition == null) return LongSets.emptySet();

        // Retrieve the state of the top block and set its age to the new tally
        var state = level.getBlockState(topPosition);
        // Ages add up across calls, and the top block only splits once the total reaches maxAge.
        int age = state.getValue(ageProperty) + growthCount;
        if (age < maxAge) {
            level.setBlock(topPosition, state.setValue(ageProperty, age), Block.UPDATE_INVISIBLE);
            CommonHooks.fireCropGrowPost(level, topPosition, state);
            // Only the age changed, so no new position is reported.
            return LongSets.emptySet();
        }

        // Create the 'next' full plant
        BlockPos abovePlantPos = topPosition.above();
        // Leftover age carries into the new block. With maxAge 16, age 14 and growthCount 5 give
        // 19, so the new top starts at 3.
        var fullPlant = backingBlock.defaultBlockState().setValue(ageProperty, age % maxAge);
        level.setBlockAndUpdate(abovePlantPos, fullPlant);

        // Schedule its survive test if it can't survive yet
        if (!fullPlant.canSurvive(level, abovePlantPos)) level.scheduleTick(abovePlantPos, backingBlock, 1);

        // Create new lower plant, set it
        var newLowerPlant = state.setValue(ageProperty, 0);
        level.setBlock(topPosition, newLowerPlant, Block.UPDATE_INVISIBLE);
        level.neighborChanged(newLowerPlant, abovePlantPos, newLowerPlant.getBlock(), null, false);

        // Emit crop growth event
        CommonHooks.fireCropGrowPost(level, topPosition, state);

        // Calculate return
        return LongSet.of(abovePlantPos.asLong());
    }

    private BlockPos.@Nullable MutableBlockPos getTopPos() {
        // Retrieve block state
        var state = level.getBlockState(pos);

        // Count total parts of this plant and find the highest block (in terms of same block type)
        int currentCount = 1;
        var topPos = pos.mutable();
        var bottomPos = pos.mutable();
        // currentCount starts at 1 for pos. A break skips the increment, so only matching blocks
        // below are counted.
        for (int i = 1; i < maxHeight && currentCount < maxHeight; i++, currentCount++) {
            var checkedBlock = level.getBlockState(bottomPos.move(Direction.DOWN));
            if (!checkedBlock.is(state.getBlock())) break;
        }
        // Keep counting upward. Anything other than air or backingBlock above stops growth
        // entirely.
        for (int i = 1; i < maxHeight && currentCount < maxHeight; i++, currentCount++) {
            var checkedBlock = level.getBlockState(topPos.move(Direction.UP));
            if (!checkedBlock.isAir() && !checkedBlock.is(backingBlock)) return null;
            if (!checkedBlock.is(state.getBlock())) {
                // Step back onto the last plant block after overshooting into air.
                topPos.move(Direction.DOWN);
                break;
            }
        }

        // A plant already at maxHeight cannot grow taller.
        if (currentCount >= maxHeight) {
            return null;
        }

        // Check age and continue if we haven't overflowed yet
        if (level.getBlockState(topPos).getValue(ageProperty) > maxAge) return null;

        // Fire CanCropGrow to check for growth modifications
        if (!CommonHooks.canCropGrow(level, topPos, state, true)) return null;
        return topPos;
    }
}
