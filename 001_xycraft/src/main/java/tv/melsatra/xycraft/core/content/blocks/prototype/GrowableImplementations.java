/*
 * Provides ready-made IGrowable handlers, one per kind of plant, each held in a static field as an
 * anonymous class. Handlers work in two steps. getBloomingPositions only reads the level and lists
 * the positions that may grow. grow calls it, re-reads the state at each listed position, runs
 * that handler's growth step there, and drops every position whose step did not run, so the
 * returned list holds what changed. Growth steps ask CommonHooks.canCropGrow before editing blocks
 * and call fireCropGrowPost afterwards. Where a handler rolls a chance, a Deterministic GrowthType
 * passes true to canCropGrow instead, so only the hook itself can then stop growth. Handlers hold
 * no fields; the level is the only shared state.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.ChorusFlowerBlock;
import net.minecraft.world.level.block.ChorusPlantBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.GrowingPlantBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BambooLeaves;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.IPlantable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GrowableImplementations {

    /**
     * Handles columns of at most three blocks of the same block. The column grows by raising the
     * top block's CactusBlock.AGE and, at age 15, adding a new block above.
     */
    public static final IGrowable ThreeTall = new IGrowable() {
        // Finds the column's top block and lists it only when the column, counted from pos in both
        // directions, is shorter than three and the top has air above. Example: a two-block column
        // asked from its lower block counts nothing below, so currentCount stays 1. The first step
        // up matches and raises it to 2, the second step meets air, topPos steps back down, and
        // the upper block is listed since 2 < 3. A block above that is neither air nor the same
        // block ends the search with an empty list.
        @Override
        public @NotNull ArrayList<BlockPos> getBloomingPositions(BlockState state, LevelReader level, BlockPos pos, GrowthType growthType) {
            var positions = new ArrayList<BlockPos>();
            // Starts at one because pos itself counts; the column is full once this reaches
            // maxHeight.
            var currentCount = 1;
            var topPos = pos.mutable();
            var bottomPos = pos.mutable();
            var maxHeight = 3;

            // Counts matching blocks directly below pos. currentCount is raised in the update
            // clause, so a break leaves the non-matching block uncounted.
            for (var i = 1; i < maxHeight && currentCount < maxHeight; ++currentCount, ++i) {
                var checkedBlock = level.getBlockState(bottomPos.move(Direction.DOWN));
                if (!checkedBlock.is(state.getBlock())) break;
            }

            // Climbs at most two blocks. When air is found, topPos steps back onto the last
            // matching block, whose space above randomTick will fill.
            for (var i = 1; i < maxHeight && currentCount < maxHeight; ++i) {
                var checkedBlock = level.getBlockState(topPos.move(Direction.UP));
                if (checkedBlock.is(state.getBlock())) ++currentCount;
                else if (checkedBlock.isAir()) {
                    topPos.move(Direction.DOWN);
                    break;
                } else return positions;
            }

            var finalPos = topPos.immutable();
            // The block at finalPos must carry CactusBlock.AGE, otherwise getValue throws.
            if (currentCount < maxHeight && level.getBlockState(finalPos).getValue(CactusBlock.AGE) <= 15)
                positions.add(finalPos);

            return positions;
        }

        // Runs randomTick on each listed top and keeps only those where the hook allowed growth.
        // No chance is rolled, so every growth type behaves the same here.
        @Override
        public @NotNull ArrayList<BlockPos> grow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, GrowthType growthType) {
            var positions = getBloomingPositions(state, level, pos, growthType);
            positions.removeIf(blockPos -> !randomTick(level.getBlockState(blockPos), level, blockPos));
            return positions;
        }

        // Grows the block at pos by one age step. At age 15 it instead places a fresh
        // default-state block above and restarts the age at 0. The block above is set without
        // checking it, so callers rely on getBloomingPositions having seen air there.
        public boolean randomTick(BlockState state, ServerLevel level, BlockPos pos) {
            BlockPos blockpos = pos.above();
            if (CommonHooks.canCropGrow(level, blockpos, state, true)) {
                int age = state.getValue(CactusBlock.AGE);
                if (age == 15) {
                    level.setBlockAndUpdate(blockpos, state.getBlock().defaultBlockState());
                    BlockState blockstate = state.setValue(CactusBlock.AGE, 0);
                    // Flag 4 stores the reset age without the neighbor (1) or client (2) update
                    // bits.
                    level.setBlock(pos, blockstate, 4);
                    level.neighborChanged(blockstate, blockpos, state.getBlock(), pos, false);
                } else {
                    level.setBlock(pos, state.setValue(CactusBlock.AGE, age + 1), 4);
                }
                CommonHooks.fireCropGrowPost(level, pos, state);
                return true;
            } else {
                return false;
            }
        }

    };

    /**
     * Handles CropBlock instances: a single position that grows one age step, with a chance that
     * depends on the soil around it and on crowding.
     */
    public static final IGrowable Crop = new IGrowable() {
        @Override
        public @NotNull ArrayList<BlockPos> getBloomingPositions(BlockState state, LevelReader level, BlockPos pos, GrowthType growthType) {
            var positions = new ArrayList<BlockPos>();
            // Eligible only when the area within one block is loaded, raw light at the crop is at
            // least 9, and the block is a CropBlock below its maximum age; anything else yields an
            // empty list.
            if (level.isAreaLoaded(pos, 1))
                if (level.getRawBrightness(pos, 0) >= 9)
                    if (state.getBlock() instanceof CropBlock cropBlock && !cropBlock.isMaxAge(state))
                        positions.add(pos);
            return positions;
        }

        @Override
        public @NotNull ArrayList<BlockPos> grow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, GrowthType growthType) {
            var positions = getBloomingPositions(state, level, pos, growthType);
            positions.removeIf(blockPos ->
                !precheckedGrow(level.getBlockState(blockPos), level, blockPos, randomSource, growthType)
            );
            return positions;
        }

        // Casts without checking, relying on the state re-read in grow still being the CropBlock
        // that getBloomingPositions accepted.
        public boolean precheckedGrow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, GrowthType growthType) {
            CropBlock cropBlock = (CropBlock) state.getBlock();
            int age = cropBlock.getAge(state);
            // A random roll passes with probability 1 in (int)(25 / speed) + 1. Example: with
            // fertile soil under the crop and all eight neighbours, speed is 10, 25/10 truncates
            // to 2, and nextInt(3) must return 0, one chance in three. With only the centre soil
            // plantable and fertile, speed 4 gives 6, one chance in seven.
            if (CommonHooks.canCropGrow(level, pos, state, growthType == GrowthType.Deterministic || randomSource.nextInt((int) (25.0F / getGrowthSpeed(cropBlock, level, pos)) + 1) == 0)) {
                // Flag 2 sends the new age to clients without neighbor updates.
                level.setBlock(pos, cropBlock.getStateForAge(age + 1), 2);
                CommonHooks.fireCropGrowPost(level, pos, state);
                return true;
            }
            return false;
        }

        // Starts at 1 and adds a score for each of the nine blocks below the crop and its
        // neighbours: 1 if it can sustain the block, 3 if it is also fertile. Scores from the
        // eight off-centre blocks are quartered, so speed ranges from 1 to 10 before crowding
        // halves it. The block must implement IPlantable for the cast in the soil check.
        public static float getGrowthSpeed(Block block, BlockGetter level, BlockPos pos) {
            float speed = 1.0F;
            BlockPos blockpos = pos.below();

            for (int r = -1; r <= 1; ++r) {
                for (int c = -1; c <= 1; ++c) {
                    float soilModifier = 0.0F;
                    BlockState blockstate = level.getBlockState(blockpos.offset(r, 0, c));
                    if (blockstate.canSustainPlant(level, blockpos.offset(r, 0, c), Direction.UP, (IPlantable) block)) {
                        soilModifier = 1.0F;
                        if (blockstate.isFertile(level, pos.offset(r, 0, c)))
                            soilModifier = 3.0F;
                    }

                    // Off-centre soil counts a quarter, so a fertile neighbour adds 0.75 instead
                    // of 3.
                    if (r != 0 || c != 0)
                        soilModifier /= 4.0F;

                    speed += soilModifier;
                }
            }

            BlockPos northPos = pos.north();
            BlockPos southPos = pos.south();
            BlockPos westPos = pos.west();
            BlockPos eastPos = pos.east();
            // Halves the speed when the same block sits on both axes (east or west plus north or
            // south) or on any of the four diagonals. Example: a crop in a single straight row has
            // only east and west neighbours, so its speed is kept.
            if ((level.getBlockState(westPos).is(block) || level.getBlockState(eastPos).is(block)) && (level.getBlockState(northPos).is(block) || level.getBlockState(southPos).is(block)) || level.getBlockState(westPos.north()).is(block) || level.getBlockState(eastPos.north()).is(block) || level.getBlockState(eastPos.south()).is(block) || level.getBlockState(westPos.south()).is(block))
                speed /= 2.0F;
            return speed;
        }
    };

    /**
     * Handles a plant whose NetherWartBlock.AGE climbs from 0 to 3, one step per successful
     * growth.
     */
    public static final IGrowable NetherWart = new IGrowable() {
        @Override
        public @NotNull ArrayList<BlockPos> getBloomingPositions(BlockState state, LevelReader level, BlockPos pos, GrowthType growthType) {
            var positions = new ArrayList<BlockPos>();
            // Age 3 is the top value, so a mature plant lists nothing.
            if (state.getValue(NetherWartBlock.AGE) < 3)
                positions.add(pos);
            return positions;
        }

        @Override
        public @NotNull ArrayList<BlockPos> grow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, GrowthType growthType) {
            var positions = getBloomingPositions(state, level, pos, growthType);
            positions.removeIf(blockPos ->
                    !precheckGrow(level.getBlockState(blockPos), level, blockPos, randomSource, growthType)
            );
            return positions;
        }

        public boolean precheckGrow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, GrowthType growthType) {
            // Random growth succeeds one time in ten. cycle moves to the next AGE value and would
            // wrap from 3 to 0, but getBloomingPositions keeps age 3 out.
            if (CommonHooks.canCropGrow(level, pos, state, growthType == GrowthType.Deterministic || randomSource.nextInt(10) == 0)) {
                BlockState newState = state.cycle(NetherWartBlock.AGE);
                level.setBlock(pos, newState, 2);
                CommonHooks.fireCropGrowPost(level, pos, newState);
                return true;
            }
            return false;
        }
    };

    /**
     * Handles a chorus structure. From the start position it finds every living flower reachable
     * through plant connections and grows each one. Growing a flower may extend the stalk upward,
     * branch it sideways or kill the flower.
     */
    public static final IGrowable ChorusFruit = new IGrowable() {

        @Override
        public @NotNull ArrayList<BlockPos> getBloomingPositions(BlockState state, LevelReader level, BlockPos pos, GrowthType growthType) {
            var positions = new ArrayList<BlockPos>();
            // Passing DOWN as the previous direction lets the starting plant follow all four
            // horizontal arms.
            findFlowersRecusively(state, level, pos, Direction.DOWN, positions);
            // Visited plant blocks are dropped along with fully grown flowers.
            positions.removeIf(blockPos ->
                !level.getBlockState(blockPos).is(Blocks.CHORUS_FLOWER) || level.getBlockState(blockPos).getValue(ChorusFlowerBlock.AGE) == 5
            );
            return positions;
        }

        // prevDirection points back to the caller, so an arm is never walked back the way it came.
        // A node with an UP connection follows it first, then its horizontal arms. Downward links
        // are never followed. Plant positions are recorded so each is walked once. Positions that
        // are neither plant nor flower end the branch.
        private void findFlowersRecusively(BlockState focusedState, LevelReader level, BlockPos pos, Direction prevDirection, ArrayList<BlockPos> currentPositions) {
            // The visited check stops loops in the connection graph from recursing forever and
            // lists a flower reached twice only once.
            if (currentPositions.contains(pos)) return;
            if (focusedState.is(Blocks.CHORUS_FLOWER)) {
                currentPositions.add(pos);
            } else if (focusedState.is(Blocks.CHORUS_PLANT)) {
                currentPositions.add(pos);
                // Arms are chosen from the plant state's own connection flags; a neighbour is read
                // only when its flag is set.
                Boolean up = focusedState.getValue(ChorusPlantBlock.UP);
                if (up) {
                    BlockPos nextPos = pos.above();
                    BlockState state = level.getBlockState(nextPos);
                    findFlowersRecusively(state, level, nextPos, Direction.DOWN, currentPositions);
                }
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
        }

        // Each flower found is grown on its own. Flowers placed during this call are not in the
        // list, so they wait for a later call.
        @Override
        public @NotNull ArrayList<BlockPos> grow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, GrowthType growthType) {
            var positions = getBloomingPositions(state, level, pos, growthType);
            positions.removeIf(blockPos -> !precheckGrow(level.getBlockState(blockPos), level, blockPos, randomSource));
            return positions;
        }

        // Grows one flower at pos. It returns false only when the space above is not empty or is
        // at the build limit, the age is 5, or the hook refuses. Every other path changes blocks
        // and returns true, including the path that kills the flower.
        private boolean precheckGrow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource) {
            BlockPos blockpos = pos.above();
            if (level.isEmptyBlock(blockpos) && blockpos.getY() < level.getMaxBuildHeight()) {
                int age = state.getValue(ChorusFlowerBlock.AGE);

                if (age < 5 && CommonHooks.canCropGrow(level, blockpos, state, true)) {
                    boolean validSoil = false;
                    boolean flag1 = false;
                    // The block below decides whether the flower may extend upward: end stone or
                    // air allow it, a chorus stem depends on its length, and anything else denies
                    // it.
                    BlockState blockstate = level.getBlockState(pos.below());
                    if (blockstate.is(Blocks.END_STONE)) {
                        validSoil = true;
                    } else if (blockstate.is(Blocks.CHORUS_PLANT)) {
                        // j counts the chorus plant stem below pos, from 1 up to 5; flag1 records
                        // that the stem stands on end stone.
                        int j = 1;
                        for (int k = 0; k < 4; ++k) {
                            BlockState blockstate1 = level.getBlockState(pos.below(j + 1));
                            if (!blockstate1.is(Blocks.CHORUS_PLANT)) {
                                if (blockstate1.is(Blocks.END_STONE)) {
                                    flag1 = true;
                                }
                                break;
                            }
                            ++j;
                        }

                        // Example: a stem of two on end stone gives j = 2 and nextInt(5), so
                        // upward growth is allowed for rolls 2, 3 and 4, three times in five. A
                        // stem of five leaves flag1 false and can never pass, because nextInt(4)
                        // returns at most 3.
                        if (j < 2 || j <= randomSource.nextInt(flag1 ? 5 : 4)) {
                            validSoil = true;
                        }
                    } else if (blockstate.isAir()) {
                        validSoil = true;
                    }

                    // Upward growth also needs the new spot's four horizontal neighbours and the
                    // block two above pos to be empty. The flower then moves up keeping its age,
                    // and pos becomes a connected plant.
                    if (validSoil && allNeighborsEmpty(level, blockpos, null) && level.isEmptyBlock(pos.above(2))) {
                        BlockState chorusPipe = ChorusPlantBlock.getStateWithConnections(level, pos, Blocks.CHORUS_PLANT.defaultBlockState());
                        level.setBlock(pos, chorusPipe, 2);
                        placeGrownFlower(level, blockpos, age);
                    } else if (age < 4) {
                        // Flowers below age 4 try zero to three side branches, or one more on an
                        // end-stone stem. Directions are drawn at random and may repeat; a repeat
                        // fails because its spot is already filled.
                        int l = randomSource.nextInt(4);
                        if (flag1) {
                            ++l;
                        }

                        boolean placeLivingFlower = false;

                        for (int i1 = 0; i1 < l; ++i1) {
                            Direction direction = Direction.Plane.HORIZONTAL.getRandomDirection(randomSource);
                            BlockPos blockpos1 = pos.relative(direction);
                            // A branch spot needs itself and the block under it empty, and its
                            // other three horizontal sides empty. The side facing pos is excluded
                            // because pos still holds the flower. A branch flower is one age older
                            // than its parent.
                            if (level.isEmptyBlock(blockpos1) && level.isEmptyBlock(blockpos1.below()) && allNeighborsEmpty(level, blockpos1, direction.getOpposite())) {
                                placeGrownFlower(level, blockpos1, age + 1);
                                placeLivingFlower = true;
                            }
                        }

                        // pos becomes a plant only if at least one branch was placed; otherwise
                        // the flower dies at age 5.
                        if (placeLivingFlower) level.setBlock(pos, ChorusPlantBlock.getStateWithConnections(level, pos, Blocks.CHORUS_PLANT.defaultBlockState()), 2);
                        else placeDeadFlower(level, pos);
                    } else placeDeadFlower(level, pos);

                    CommonHooks.fireCropGrowPost(level, pos, state);
                    return true;
                }
            }
            return false;
        }

        // A null excluded direction requires all four horizontal sides to be empty.
        private static boolean allNeighborsEmpty(LevelReader level, BlockPos pos, @Nullable Direction excluded) {
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                if (direction != excluded && !level.isEmptyBlock(pos.relative(direction))) return false;
            }
            return true;
        }

        // Sets a chorus flower of the given age at pos and fires level event 1033 there.
        // placeDeadFlower does the same with age 5 and event 1034.
        private void placeGrownFlower(Level level, BlockPos pos, int age) {
            level.setBlock(pos, Blocks.CHORUS_FLOWER.defaultBlockState().setValue(ChorusFlowerBlock.AGE, age), 2);
            level.levelEvent(1033, pos, 0);
        }

        private void placeDeadFlower(Level level, BlockPos pos) {
            level.setBlock(pos, Blocks.CHORUS_FLOWER.defaultBlockState().setValue(ChorusFlowerBlock.AGE, 5), 2);
            level.levelEvent(1034, pos, 0);
        }
    };

    public static IGrowable GrowingPlantHead = new IGrowable() {

        @Override
        public @NotNull ArrayList<BlockPos> getBloomingPositions(BlockState state, LevelReader level, BlockPos pos, GrowthType growthType) {
            var positions = new ArrayList<BlockPos>();
            var block = state.getBlock();
            if (block instanceof GrowingPlantBlock block1) {

            }
            return positions;
        }

        @Override
        public @NotNull ArrayList<BlockPos> grow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, GrowthType growthType) {
            return getBloomingPositions(state, level,pos, growthType);
        }
    };

    /**
     * Handles a plant whose CocoaBlock.AGE climbs from 0 to 2, one step per successful growth.
     */
    public static final IGrowable CocoaBean = new IGrowable() {
        @Override
        public @NotNull ArrayList<BlockPos> getBloomingPositions(BlockState state, LevelReader level, BlockPos pos, GrowthType growthType) {
            var positions = new ArrayList<BlockPos>();
            if (state.getValue(CocoaBlock.AGE) < 2)
                positions.add(pos);
            return positions;
        }

        @Override
        public @NotNull ArrayList<BlockPos> grow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, GrowthType growthType) {
            var positions = getBloomingPositions(state, level, pos, growthType);
            positions.removeIf(blockPosition -> !precheckGrow(level.getBlockState(blockPosition), level, blockPosition, growthType));
            return positions;
        }

        private boolean precheckGrow(BlockState state, ServerLevel level, BlockPos pos, GrowthType growthType) {
            // Random growth succeeds one time in five, rolled on the level's own random source
            // rather than on the randomSource passed to grow.
            if (CommonHooks.canCropGrow(level, pos, state, growthType == GrowthType.Deterministic || level.random.nextInt(5) == 0)) {
                level.setBlock(pos, state.cycle(CocoaBlock.AGE), 2);
                CommonHooks.fireCropGrowPost(level, pos, state);
                return true;
            }
            return false;
        }

    };

    /**
     * Handles stalks up to 16 blocks tall that grow by adding a segment above the top.
     */
    public static final IGrowable Bamboo = new IGrowable() {

        // Lists the stalk's top only when the top's STAGE is 0, the whole stalk is shorter than
        // 16, and the spot above the top is empty with raw light of at least 9. Example: asked
        // from the second block of a five-block stalk, the upward scan counts four and stops at
        // the top. The downward scan adds one, and 5 is under the cap.
        @Override
        public @NotNull ArrayList<BlockPos> getBloomingPositions(BlockState state, LevelReader level, BlockPos pos, GrowthType growthType) {
            var positions = new ArrayList<BlockPos>();
            var plantBlock = state.getBlock();

            // The upward scan includes pos itself at i = 0. If pos does not hold the block, the
            // count stays 0 and topPos stays pos, which must then still carry STAGE or getValue
            // throws.
            var currentCount = 0;
            var topPos = pos;

            for (int i = 0; i < 16; i++) {
                var stalkState = level.getBlockState(pos.above(i));
                if (stalkState.is(plantBlock)) {
                    topPos = pos.above(i);
                    ++currentCount;
                } else break;
            }

            var topBlock = level.getBlockState(topPos);

            // A nonzero STAGE on the top stops growth.
            if (topBlock.getValue(BambooStalkBlock.STAGE) != 0) {
                return positions;
            }

            if (currentCount >= 16) return positions;

            // Adds the blocks below pos, giving up as soon as the total reaches 16.
            for (int i = 1; i < 16; i++) {
                var stalkState = level.getBlockState(pos.below(i));
                if (stalkState.is(plantBlock)) {
                    ++currentCount;
                    if (currentCount >= 16) return positions;
                } else break;
            }

            topBlock = level.getBlockState(topPos);

            if (topBlock.getValue(BambooStalkBlock.STAGE) == 0 && level.isEmptyBlock(topPos.above()) && level.getRawBrightness(topPos.above(), 0) >= 9)
                positions.add(topPos);

            return positions;
        }

        @Override
        public @NotNull ArrayList<BlockPos> grow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, GrowthType growthType) {
            var positions = getBloomingPositions(state, level, pos, growthType);
            positions.removeIf(blockPosition -> !precheckGrow(level.getBlockState(blockPosition), level, blockPosition, randomSource, growthType));
            return positions;
        }

        // Adds one segment above pos, which is the top that getBloomingPositions listed. Random
        // growth succeeds one time in three.
        private boolean precheckGrow(BlockState state, ServerLevel level, BlockPos pos, RandomSource randomSource, GrowthType growthType) {
            if (CommonHooks.canCropGrow(level, pos, state, growthType == GrowthType.Deterministic || randomSource.nextInt(3) == 0)) {

                int height;
                // height counts the Blocks.BAMBOO blocks directly below pos, then one more for pos
                // itself. Example: pos topping a four-block stalk gives 3, then 4.
                for (height = 0; level.getBlockState(pos.below(height + 1)).is(Blocks.BAMBOO); ++height) {}
                ++height;

                BlockState blockStateBelow = level.getBlockState(pos.below());
                BlockPos posBelow2 = pos.below(2);
                BlockState blockStateBelow2 = level.getBlockState(posBelow2);
                BambooLeaves bambooleaves = BambooLeaves.NONE;
                // If the segment below has leaves, the new top gets LARGE leaves. When a third
                // segment sits beneath that, the two below pos are reduced to SMALL and NONE.
                // Otherwise the new top gets SMALL leaves.
                if (height >= 1) {
                    if (blockStateBelow.is(Blocks.BAMBOO) && blockStateBelow.getValue(BambooStalkBlock.LEAVES) != BambooLeaves.NONE) {
                        if (blockStateBelow.is(Blocks.BAMBOO) && blockStateBelow.getValue(BambooStalkBlock.LEAVES) != BambooLeaves.NONE) {
                            bambooleaves = BambooLeaves.LARGE;
                            if (blockStateBelow2.is(Blocks.BAMBOO)) {
                                level.setBlock(pos.below(), blockStateBelow.setValue(BambooStalkBlock.LEAVES, BambooLeaves.SMALL), 3);
                                level.setBlock(posBelow2, blockStateBelow2.setValue(BambooStalkBlock.LEAVES, BambooLeaves.NONE), 3);
                            }
                        }
                    } else {
                        bambooleaves = BambooLeaves.SMALL;
                    }
                }

                // The new segment's AGE is 1 if the current top's AGE is 1 or a bamboo block lies
                // two below pos, and 0 otherwise.
                int age = state.getValue(BambooStalkBlock.AGE) != 1 && !blockStateBelow2.is(Blocks.BAMBOO) ? 0 : 1;
                // STAGE 1 is forced at height 15 and given a one-in-four chance from height 11 on.
                // A STAGE 1 top makes getBloomingPositions list nothing further. Example: height
                // 15 means the new segment is the sixteenth, matching the cap of 16.
                int stage = (height < 11 || !(randomSource.nextFloat() < 0.25F)) && height != 15 ? 0 : 1;
                // Flag 3 adds neighbor updates to the client update for the new segment.
                level.setBlock(pos.above(), Blocks.BAMBOO.defaultBlockState().setValue(BambooStalkBlock.AGE, age).setValue(BambooStalkBlock.LEAVES, bambooleaves).setValue(BambooStalkBlock.STAGE, stage), 3);

                CommonHooks.fireCropGrowPost(level, pos, state);
                return true;
            }
            return false;
        }

    };




}
