/*
 * Exposes plants that grow through an integer age property as an IGrowPlant block capability.
 * register binds a factory under BLOCK that can refuse side queries outside a chosen set. grow
 * reads the current state and raises the age one step per passed check, stopping at maxAge. It
 * then writes the final state once and returns the packed position, or an empty set if nothing
 * changed.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.CommonHooks;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

public record AgingGrowable(Level level, BlockPos pos, long posId, IntegerProperty ageProperty, int maxAge) implements IGrowPlant {
    public static void register(RegisterCapabilitiesEvent event, Block block, IntegerProperty ageProperty, int maxAge, Direction mountingSide, Direction... otherMountingSide) {
        // EnumSet.of with a first side plus varargs means at least one side is always allowed.
        register(event, block, ageProperty, maxAge, EnumSet.of(mountingSide, otherMountingSide));
    }

    public static void register(RegisterCapabilitiesEvent event, Block block, IntegerProperty ageProperty, int maxAge, EnumSet<Direction> directions) {
        event.registerBlock(BLOCK, (level, pos, state, entity, direction) -> {
            // A null side always gets a handler. For example, nether wart registered with UP
            // returns null only for the other five faces.
            if(direction != null && !directions.contains(direction)) return null;
            return new AgingGrowable(level, pos, pos.asLong(), ageProperty, maxAge);
        }, block);
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        BlockState prevState = this.level.getBlockState(this.pos);
        BlockState growableState = prevState;

        for (int i = 0; i < growthCount; ++i) {
            int age = growableState.getValue(ageProperty);
            if (age >= maxAge) {
                break;
            }

            // Deterministic growth requests true as canCropGrow's default. Otherwise each step has
            // a 1 in 5 chance. From age 0 with growthCount 4, anywhere from 0 to 4 ages can be
            // gained, capped at maxAge.
            if (CommonHooks.canCropGrow(this.level, this.pos, growableState, growthType == GrowthType.Deterministic || randomSource.nextInt(5) == 0)) {
                growableState = growableState.setValue(ageProperty, age + 1);
            }
        }

        // Ages only increase, so getting the same state instance back means no step succeeded and
        // nothing is written.
        if (prevState == growableState) {
            return LongSets.emptySet();
        }

        // Flag 2 sends the change to clients without triggering neighbour updates.
        this.level.setBlock(this.pos, growableState, 2);
        CommonHooks.fireCropGrowPost(this.level, this.pos, growableState);
        this.level.gameEvent(GameEvent.BLOCK_CHANGE, this.pos, GameEvent.Context.of(growableState));
        return LongSet.of(posId);
    }
}
