/*
 * Grows CropBlock crops by their age. A bound above -1 gives non-deterministic calls a 1 in bound
 * chance of doing nothing at all. Deterministic growth makes a single growth-speed-weighted check
 * and then jumps growthCount ages at once. Other growth repeats that check for each step. Both
 * paths write the state once and return the packed position.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.CommonHooks;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

public record CropGrowable(Level level, BlockPos pos, long posId, int bound) implements IGrowPlant {

    public static void register(RegisterCapabilitiesEvent event, Block block) {
        // -1 turns off the early skip.
        register(event, block, -1);
    }

    public static void register(RegisterCapabilitiesEvent event, Block block, int bound) {
        event.registerBlock(BLOCK, (level, pos, state, blockEntity, context) -> new CropGrowable(level, pos, pos.asLong(), bound), block);
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        // bound must be -1 or positive, because nextInt rejects zero. With bound 3, about one call
        // in three returns empty.
        if (growthType != GrowthType.Deterministic && bound > -1 && randomSource.nextInt(bound) == 0) {
            return LongSets.emptySet();
        }

        BlockState prevState = this.level.getBlockState(this.pos);
        BlockState cropState = prevState;

        if (cropState.getBlock() instanceof CropBlock crop) {
            if (growthType == GrowthType.Deterministic) {
                int age = crop.getAge(cropState);
                if (age >= crop.getMaxAge()) {
                    return LongSets.emptySet();
                }

                float f = CropBlock.getGrowthSpeed(cropState, this.level, this.pos);
                // The chance of passing comes from the growth speed. With f = 1 it is nextInt(26),
                // so 1 in 26. With f = 5 it is (int)5 + 1 = 6, so 1 in 6.
                if (!CommonHooks.canCropGrow(this.level, this.pos, cropState, randomSource.nextInt((int) (25.0F / f) + 1) == 0)) {
                    return LongSets.emptySet();
                }

                // Capped at the crop's maximum age. For example, age 5 plus growthCount 4 with a
                // maximum of 7 gives 7.
                cropState = crop.getStateForAge(Math.min(age + growthCount, crop.getMaxAge()));
                // Flag 2 updates clients without neighbour updates.
                this.level.setBlock(this.pos, cropState, 2);
                CommonHooks.fireCropGrowPost(this.level, this.pos, cropState);

                return LongSet.of(posId);
            } else {
                for (int i = 0; i < growthCount; ++i) {
                    int age = crop.getAge(cropState);
                    if (age >= crop.getMaxAge()) {
                        break;
                    }

                    float f = CropBlock.getGrowthSpeed(cropState, this.level, this.pos);
                    if (CommonHooks.canCropGrow(this.level, this.pos, cropState, randomSource.nextInt((int) (25.0F / f) + 1) == 0)) {
                        cropState = crop.getStateForAge(age + 1);
                        // Stepping stops if getStateForAge returns a state of a different block.
                        if (!cropState.is(crop)) {
                            break;
                        }
                    }
                }

                // An unchanged instance means no step passed, so nothing is written or posted.
                if (prevState == cropState) {
                    return LongSets.emptySet();
                }

                this.level.setBlock(this.pos, cropState, 2);
                CommonHooks.fireCropGrowPost(this.level, this.pos, cropState);
                return LongSet.of(posId);
            }
        }

        return LongSets.emptySet();
    }
}
