/*
 * Gives chorus flowers and chorus plants an IGrowPlant capability. grow first gathers target
 * flowers: a queried flower is its own target, and a plant block is walked depth-first through its
 * connection properties to every flower it reaches. Each gathered flower then receives growthCount
 * random ticks, and every gathered position is returned. The level must be a ServerLevel, because
 * ticking casts it.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChorusPlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

public record ChorusFruitGrowable(Level level, BlockPos pos) implements IGrowPlant {
    /**
     * Pairs each direction with the plant's connection property for that side, so the walk can
     * loop over all six links the same way.
     */
    private static final Map<Direction, BooleanProperty> propertyMap = Util.makeEnumMap(Direction.class, direction -> switch (direction) {
        case DOWN -> ChorusPlantBlock.DOWN;
        case UP -> ChorusPlantBlock.UP;
        case NORTH -> ChorusPlantBlock.NORTH;
        case SOUTH -> ChorusPlantBlock.SOUTH;
        case WEST -> ChorusPlantBlock.WEST;
        case EAST -> ChorusPlantBlock.EAST;
    });

    public static void register(RegisterCapabilitiesEvent event, Block block) {
        event.registerBlock(BLOCK, (level, pos, state, entity, direction) -> new ChorusFruitGrowable(level, pos), block);
    }

    /**
     * Each public call gets a fresh visited set, so separate walks never share state.
     */
    public void path(BlockPos.MutableBlockPos pos, LongSet set, Direction prevDirection) {
        path(pos, set, prevDirection, new LongOpenHashSet());
    }

    private void path(BlockPos.MutableBlockPos pos, LongSet set, Direction prevDirection, LongSet visited) {
        long posId = pos.asLong();
        // The visited set stops the walk from reaching a block twice when connections loop or
        // branches meet.
        if (!visited.add(posId)) return;
        BlockState state = this.level.getBlockState(pos);
        if (state.is(Blocks.CHORUS_FLOWER)) {
            set.add(posId);
        } else if (state.is(Blocks.CHORUS_PLANT)) {
            for (var entry : propertyMap.entrySet()) {
                if (state.getValue(entry.getValue())) {
                    Direction direction = entry.getKey();
                    // Skips the link leading back to the caller. The child receives the opposite
                    // direction, which is the side it was entered from.
                    if(direction == prevDirection) continue;
                    // The cursor is rewound to this block before each step because the recursive
                    // call moved it. For example, after following UP from (0,64,0), the cursor
                    // goes back to (0,64,0) before stepping EAST.
                    path(pos.set(posId).move(direction), set, direction.getOpposite(), visited);
                }
            }
        }
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        var set = new LongArraySet();
        long posId = this.pos.asLong();
        BlockPos.MutableBlockPos focusedPosition = this.pos.mutable();
        BlockState state = this.level.getBlockState(focusedPosition);
        if (state.is(Blocks.CHORUS_FLOWER)) {
            set.add(posId);
        } else if (state.is(Blocks.CHORUS_PLANT)) {
            // Starting with DOWN as the previous direction means the queried block's downward link
            // is never followed.
            path(focusedPosition, set, Direction.DOWN);
        }

        var bloomedPositions = new LongArraySet();
        var iterator = set.longIterator();
        while (iterator.hasNext()) {
            long flowerPosId = iterator.nextLong();
            // focusedPosition is reused as a cursor, while iteration runs over the separate set,
            // so moving the cursor does not affect the loop.
            if(tickFlower(growthCount, growthType, randomSource, focusedPosition.set(flowerPosId))) bloomedPositions.add(flowerPosId);
        }

        return bloomedPositions;
    }

    /**
     * The state is re-read on every pass because a random tick can change the flower's age or
     * replace the block. The method always returns true, so every gathered flower appears in the
     * result.
     */
    private boolean tickFlower(int growthCount, GrowthType growthType, RandomSource randomSource, BlockPos.MutableBlockPos flowerPos) {
        for (int i = 0; i < growthCount; i++) {
            BlockState flower = this.level.getBlockState(flowerPos);
            flower.randomTick((ServerLevel) this.level, flowerPos, randomSource);
        }
        return true;
    }
}
