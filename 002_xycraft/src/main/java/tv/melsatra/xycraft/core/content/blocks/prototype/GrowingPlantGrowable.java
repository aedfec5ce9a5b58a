/*
 * Grows a two-part climbing plant, made of a head block and body blocks, by placing new blocks one
 * cell at a time in the head's growth direction. The registered capability builds a new record on
 * each lookup. grow first resolves a body block to the head it is connected to, so both block
 * kinds share one path. It then tries up to growthCount steps and returns the packed positions of
 * the blocks it placed.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.util.BlockUtil;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantBodyBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.CommonHooks;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

public record GrowingPlantGrowable(Level level, BlockPos pos, GrowingPlantBodyBlock body, GrowingPlantHeadBlock head, IntegerProperty ageProperty, int maxAge) implements IGrowPlant {

    public static void register(RegisterCapabilitiesEvent event, Block body, Block head, IntegerProperty ageProperty, int maxAge) {
        // The casts run each time the capability is looked up, so body and head must be those
        // block classes or the lookup throws ClassCastException.
        event.registerBlock(IGrowPlant.BLOCK, (level, pos, state, blockEntity, context) -> new GrowingPlantGrowable(level, pos, (GrowingPlantBodyBlock) body, (GrowingPlantHeadBlock) head, ageProperty, maxAge), body, head);
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        var state = level.getBlockState(pos);
        BlockPos headPosition = pos;
        if (state.getBlock() == body) {
            // From a body block, walk along the growth direction to the connected head; an empty
            // result means no head was found, so nothing grows.
            var optional = BlockUtil.getTopConnectedBlock(level, pos, body, body.growthDirection, head);
            if (optional.isEmpty()) return LongSets.emptySet();
            headPosition = optional.get();
            state = level.getBlockState(headPosition);
        }

        var growthPosition = headPosition.mutable();
        var posIdSet = new LongArraySet();
        for (int i = 0; i < growthCount; i++) {
            growthPosition = growthPosition.move(head.growthDirection);
            // Either check ends the loop early and returns only the positions already placed.
            if (state.getValue(ageProperty) >= maxAge || !head.canGrowInto(level.getBlockState(growthPosition))) return posIdSet;
            // Deterministic growth passes true as the default; random growth rolls the head's
            // per-tick probability. CanCropGrow event handlers may override either result.
            if (!CommonHooks.canCropGrow(level, growthPosition, state, growthType == GrowthType.Deterministic || randomSource.nextDouble() < head.growPerTickProbability)) {
                // Step back so the next attempt targets the same cell; a refused attempt still
                // uses up one of growthCount.
                growthPosition = growthPosition.move(head.growthDirection.getOpposite());
                continue;
            }
            level.setBlockAndUpdate(growthPosition, head.getGrowIntoState(state, randomSource));
            CommonHooks.fireCropGrowPost(level, growthPosition, level.getBlockState(growthPosition));
            posIdSet.add(growthPosition.asLong());
        }

        return posIdSet;
    }
}
