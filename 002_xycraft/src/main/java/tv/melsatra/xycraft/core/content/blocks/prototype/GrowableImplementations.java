/*
 * Registers IGrowPlant capability handlers for vanilla plants when RegisterCapabilitiesEvent
 * fires. Each plant family is bound to one handler type along with its age property and limits.
 * ChorusFruit is a separate IGrowable that finds the chorus flowers reachable from a block, drops
 * fully aged ones, and random-ticks those that still tick randomly.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CaveVinesBlock;
import net.minecraft.world.level.block.ChorusFlowerBlock;
import net.minecraft.world.level.block.ChorusPlantBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.KelpBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.TwistingVinesBlock;
import net.minecraft.world.level.block.WeepingVinesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

@EventBusSubscriber(modid = "xycraft_core")
public class GrowableImplementations {

    @SubscribeEvent
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        VerticalGrowable.register(event, Blocks.CACTUS, 3, CactusBlock.AGE, 15);
        VerticalGrowable.register(event, Blocks.SUGAR_CANE, 3, SugarCaneBlock.AGE, 15);

        BambooGrowable.register(event, Blocks.BAMBOO);

        MushroomSpreadGrowable.register(event, Blocks.BROWN_MUSHROOM);
        MushroomSpreadGrowable.register(event, Blocks.RED_MUSHROOM);

        GrowingPlantGrowable.register(event, Blocks.KELP_PLANT, Blocks.KELP, KelpBlock.AGE, 25);
        GrowingPlantGrowable.register(event, Blocks.TWISTING_VINES_PLANT, Blocks.TWISTING_VINES, TwistingVinesBlock.AGE, 25);
        GrowingPlantGrowable.register(event, Blocks.WEEPING_VINES_PLANT, Blocks.WEEPING_VINES, WeepingVinesBlock.AGE, 25);
        GrowingPlantGrowable.register(event, Blocks.CAVE_VINES_PLANT, Blocks.CAVE_VINES, CaveVinesBlock.AGE, 25);

        // Beetroots and torchflower crops pass bound 3, so a non-deterministic call skips entirely
        // one time in three. Carrots, potatoes and wheat use -1 and never skip.
        CropGrowable.register(event, Blocks.BEETROOTS, 3);
        CropGrowable.register(event, Blocks.CARROTS);
        CropGrowable.register(event, Blocks.POTATOES);
        CropGrowable.register(event, Blocks.TORCHFLOWER_CROP, 3);
        CropGrowable.register(event, Blocks.WHEAT);

        // Cocoa answers only side queries from the four horizontal faces, sweet berry bushes only
        // from DOWN, and nether wart only from UP. Cocoa ages up to 2, and the other two up to 3.
        AgingGrowable.register(event, Blocks.COCOA, CocoaBlock.AGE, 2, Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH);
        AgingGrowable.register(event, Blocks.SWEET_BERRY_BUSH, SweetBerryBushBlock.AGE, 3, Direction.DOWN);
        AgingGrowable.register(event, Blocks.NETHER_WART, NetherWartBlock.AGE, 3, Direction.UP);

        StemGrowable.register(event, Blocks.PUMPKIN_STEM, Blocks.PUMPKIN, Blocks.ATTACHED_PUMPKIN_STEM);
        StemGrowable.register(event, Blocks.MELON_STEM, Blocks.MELON, Blocks.ATTACHED_MELON_STEM);

        SaplingGrowable.register(event, Blocks.ACACIA_SAPLING);
        SaplingGrowable.register(event, Blocks.BAMBOO_SAPLING);
        SaplingGrowable.register(event, Blocks.BIRCH_SAPLING);
        SaplingGrowable.register(event, Blocks.CHERRY_SAPLING);
        SaplingGrowable.register(event, Blocks.OAK_SAPLING);
        SaplingGrowable.register(event, Blocks.JUNGLE_SAPLING);
        SaplingGrowable.register(event, Blocks.DARK_OAK_SAPLING);
        SaplingGrowable.register(event, Blocks.SPRUCE_SAPLING);
        SaplingGrowable.register(event, Blocks.PALE_OAK_SAPLING);
        SaplingGrowable.register(event, Blocks.MANGROVE_PROPAGULE);

        PitcherPodGrowable.register(event, Blocks.PITCHER_CROP);

        // Flowers and plants share one handler, since its grow accepts either block as the
        // starting point.
        ChorusFruitGrowable.register(event, Blocks.CHORUS_FLOWER);
        ChorusFruitGrowable.register(event, Blocks.CHORUS_PLANT);
    }

    /**
     * Searches from a flower or plant for flowers, keeps those below age 5, and in grow
     * random-ticks them while filtering. Positions are collected in an ObjectArraySet, whose
     * lookups are linear in its size.
     */
    public static final IGrowable ChorusFruit = new IGrowable() {
        @Override
        public Set<BlockPos> getBloomingPositions(BlockState state, LevelReader level, BlockPos pos, IGrowPlant.GrowthType growthType) {
            ObjectArraySet<BlockPos> positions = new ObjectArraySet<>();
            // DOWN as the previous direction matches the recursion's convention for the starting
            // block.
            findFlowersRecusively(state, level, pos, Direction.DOWN, positions);
            // Filter out visited plant blocks and flowers that are fully matured
            positions.removeIf(blockPos -> !level.getBlockState(blockPos).is(Blocks.CHORUS_FLOWER) || level.getBlockState(blockPos).getValue(ChorusFlowerBlock.AGE) == 5);
            return positions;
        }

        // Flowers end a branch and plant blocks recurse. Any other block contributes nothing.
        private void findFlowersRecusively(BlockState focusedState, LevelReader level, BlockPos pos, Direction prevDirection, ObjectArraySet<BlockPos> currentPositions) {
            if (focusedState.is(Blocks.CHORUS_FLOWER)) {
                currentPositions.add(pos);
                return;
            }
            if (!focusedState.is(Blocks.CHORUS_PLANT)) return;
            // Plant blocks are recorded as visited so each is searched once; the caller filters them out.
            if (!currentPositions.add(pos)) return;

            // An upward connection is followed first; sideways branches of this block are then
            // searched as well.
            if (focusedState.getValue(ChorusPlantBlock.UP)) {
                BlockPos nextPos = pos.above();
                BlockState state = level.getBlockState(nextPos);
                // Only UP and the four horizontal links are ever followed, so DOWN links are never
                // traversed and the search cannot descend from the starting block.
                findFlowersRecusively(state, level, nextPos, Direction.DOWN, currentPositions);
            }

            // prevDirection names the side leading back to the caller. After a step east, the
            // child receives WEST and will not step straight back.
            if (focusedState.getValue(ChorusPlantBlock.EAST) && prevDirection != Direction.EAST) {
                BlockPos nextPos = pos.east();
                BlockState state = level.getBlockState(nextPos);
                findFlowersRecusively(state, level, nextPos, Direction.WEST, currentPositions);
            }

            if (focusedState.getValue(ChorusPlantBlock.WEST) && prevDirection != Direction.WEST) {
                BlockPos nextPos = pos.west();
                BlockState state = level.getBlockState(nextPos);
                findFlowersRecusively(state, level, nextPos, Direction.EAST, currentPositions);
            }

            if (focusedState.getValue(ChorusPlantBlock.NORTH) && prevDirection != Direction.NORTH) {
                BlockPos nextPos = pos.north();
                BlockState state = level.getBlockState(nextPos);
                findFlowersRecusively(state, level, nextPos, Direction.SOUTH, currentPositions);
            }
            if (focusedState.getValue(ChorusPlantBlock.SOUTH) && prevDirection != Direction.SOUTH) {
                BlockPos nextPos = pos.south();
                BlockState state = level.getBlockState(nextPos);
                findFlowersRecusively(state, level, nextPos, Direction.NORTH, currentPositions);
            }
        }

        @Override
        public Set<BlockPos> grow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, IGrowPlant.GrowthType growthType, int growthCount) {
            // The server level is passed in as the LevelReader, so the search sees the same world
            // that is ticked below.
            Set<BlockPos> positions = getBloomingPositions(state, level, pos, growthType);
            // Filter out flowers that can't grow
            positions.removeIf(blockPos -> {
                BlockState plantState = level.getBlockState(blockPos);
                // The short-circuit removes non-ticking blocks without touching them. Every other
                // position is random-ticked once here, so the filter itself changes the world.
                return !plantState.isRandomlyTicking() || !precheckGrow(plantState, level, blockPos, randomSource);
            });
            return positions;
        }

        // Always returns true, so only the isRandomlyTicking test removes positions. The tick is
        // applied as a side effect.
        private boolean precheckGrow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randSource) {
            state.randomTick(level, pos, randSource);
            return true;
        }
    };
}
