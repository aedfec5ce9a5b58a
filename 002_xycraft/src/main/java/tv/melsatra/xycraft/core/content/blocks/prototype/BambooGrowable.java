package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.CommonHooks;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

/**
 * Grows a bamboo column from any of its blocks by extending its top. It returns the positions of
 * newly added blocks.
 */
public record BambooGrowable(Level level, BlockPos pos, long posId) implements IGrowPlant {
    public static void register(RegisterCapabilitiesEvent event, Block block) {
        event.registerBlock(BLOCK, (level, pos, state, blockEntity, context) -> new BambooGrowable(level, pos, pos.asLong()), block);
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        BlockState prevState = this.level.getBlockState(this.pos);
        if (prevState.getBlock() instanceof BambooStalkBlock bambooBlock) {
            BlockPos.MutableBlockPos targetPos = this.pos.mutable();

            // count is the column height and includes the starting block.
            int count = 1;

            // Traverse downward by checking for more blocks below until we no longer encounter more bamboo
            targetPos.move(Direction.DOWN);
            BlockState bambooState = this.level.getBlockState(targetPos);
            while (bambooState.is(bambooBlock)) {
                count += 1;
                // A column of 16 or more is treated as full. The same limit caps the growth loop
                // below, so a 15-high column can gain at most one block.
                if (count >= 16) {
                    return LongSets.emptySet();
                }
                targetPos.move(Direction.DOWN);
                bambooState = this.level.getBlockState(targetPos);
            }

            // Traverse upward by checking for more blocks above until we no longer encounter more bamboo
            targetPos.set(this.pos);
            targetPos.move(Direction.UP);
            bambooState = this.level.getBlockState(targetPos);
            while (bambooState.is(bambooBlock)) {
                count += 1;
                if (count >= 16) {
                    return LongSets.emptySet();
                }
                targetPos.move(Direction.UP);
                bambooState = this.level.getBlockState(targetPos);
            }

            // Check current block state to ensure there is at least 1 vacant space left
            if (!this.level.isEmptyBlock(targetPos)) {
                return LongSets.emptySet();
            }

            // Check light level to ensure it can grow, as bamboo requires a light level of at least 9
            if (this.level.getRawBrightness(targetPos, 0) < 9) {
                return LongSets.emptySet();
            }

            // Step back down to the topmost bamboo block
            targetPos.move(Direction.DOWN);
            bambooState = this.level.getBlockState(targetPos);

            if(bambooState.getValue(BambooStalkBlock.STAGE) != 0) {
                // Only grow if we're starting from zero stage
                return LongSets.emptySet();
            }

            var set = new LongArraySet();
            // Each attempt has a 1 in 3 chance, whatever the growthType. Each success adds one
            // block on top. Example: height 13 with growthCount 5 stops after three successes, at
            // 16.
            for (int i = 0; i < growthCount && count < 16; i++) {
                // Check state to ensure that it can grow
                if (CommonHooks.canCropGrow(this.level, targetPos, bambooState, randomSource.nextInt(3) == 0)) {
                    // count is passed as the current column height.
                    bambooBlock.growBamboo(bambooState, this.level, targetPos, randomSource, count);
                    CommonHooks.fireCropGrowPost(this.level, targetPos, bambooState);
                    count += 1;
                    // The cursor follows the new top, and its position is reported as grown.
                    targetPos.move(Direction.UP);
                    set.add(targetPos.asLong());
                    bambooState = this.level.getBlockState(targetPos);
                    if (!bambooState.is(bambooBlock) || bambooState.getValue(BambooStalkBlock.STAGE) != 0
                            || !this.level.isEmptyBlock(targetPos.above())) {
                        break;
                    }
                }
            }

            return set;
        }

        return LongSets.emptySet();
    }
}
