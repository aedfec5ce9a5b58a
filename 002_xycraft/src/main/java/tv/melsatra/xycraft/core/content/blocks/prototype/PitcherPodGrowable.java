/*
 * Grows a two-block pitcher crop, always working from the bottom half whichever half was queried.
 * A target age is computed from growthCount, either from per-attempt random rolls or as a capped
 * jump. The block's own grow method then applies the difference. The result holds the bottom
 * position, plus the top one when the new age is a double-height age. Growth only happens on a
 * server level.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.CommonHooks;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

public record PitcherPodGrowable(Level level, BlockPos pos) implements IGrowPlant {

    public static void register(RegisterCapabilitiesEvent event, Block block) {
        event.registerBlock(IGrowPlant.BLOCK, (level, pos, state, blockEntity, context) -> new PitcherPodGrowable(level, pos), block);
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        var state = level.getBlockState(pos);
        var bottomPos = pos;
        // When the upper half is queried, switch to the block below, whose age drives both halves.
        if (state.getValue(PitcherCropBlock.HALF) == DoubleBlockHalf.UPPER) {
            state = level.getBlockState(pos.below());
            bottomPos = pos.below();
        }

        // Also stops when the block below an upper half is not a pitcher crop.
        if (!(state.getBlock() instanceof PitcherCropBlock pitcherBlock)) return LongSets.emptySet();
        if (!(level instanceof ServerLevel serverLevel)) return LongSets.emptySet();

        var age = state.getValue(PitcherCropBlock.AGE);
        var newAge = switch (growthType) {
            case Random -> getRandomAge(state, bottomPos, growthCount, age, randomSource);
            case Deterministic -> getDeterministicAge(state, bottomPos, growthCount, age);
        };

        if (newAge == age) return LongSets.emptySet();

        // The difference is the number of stages to add; for example, age 1 with a new age of 3
        // grows by 2.
        pitcherBlock.grow(serverLevel, state, bottomPos, newAge - age);
        // The block refuses growth without changing anything when it has no room to grow.
        if (level.getBlockState(bottomPos) == state) return LongSets.emptySet();
        // The post-growth event receives the state from before growth.
        CommonHooks.fireCropGrowPost(level, bottomPos, state);
        if (!PitcherCropBlock.isDouble(newAge)) return LongSet.of(bottomPos.asLong());
        return LongSet.of(bottomPos.asLong(), bottomPos.above().asLong());
    }

    private int getRandomAge(BlockState state, BlockPos bottomPos, int growthCount, int age, RandomSource randomSource) {
        float growthSpeed = CropBlock.getGrowthSpeed(state, level, bottomPos);
        for (int i = 0; i < growthCount; i++) {
            if (age < 4) {
                // Each attempt succeeds one time in floor(25 / speed) + 1; for example, a speed of
                // 5 gives a chance of 1 in 6.
                boolean defaultHeuristic = randomSource.nextInt((int) (25.0F / growthSpeed) + 1) == 0;
                if (CommonHooks.canCropGrow(level, bottomPos, state, defaultHeuristic)) age++;
            }
        }

        return age;
    }

    private int getDeterministicAge(BlockState state, BlockPos bottomPos, int growthCount, int age) {
        // A single CanCropGrow check with a default of true decides the whole jump, capped at age
        // 4; for example, age 2 with a count of 5 gives 4.
        if (age >= 4 || !CommonHooks.canCropGrow(level, bottomPos, state, true)) return age;
        return Math.min(age + growthCount, 4);
    }
}
