package tv.melsatra.xycraft.override.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.enums.BubbleColumnDirection;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;

/**
 * Colored magma block. Like the vanilla one it burns living entities that walk on it without
 * sneaking, and it pulls a downward bubble column through the water above it.
 */
public class MagmaOverrideBlock extends ColoredBlock {
    /**
     * Ticks between a change next to the block and the bubble column update, as in vanilla.
     */
    private static final int BubbleColumnCheckDelay = 20;

    public MagmaOverrideBlock(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
        super(color, properties);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Hot floor damage of one half-heart per step tick, dealt on the server only.
        if (level instanceof ServerLevel serverLevel && !entity.isSteppingCarefully() && entity instanceof LivingEntity) {
            entity.hurtServer(serverLevel, level.damageSources().hotFloor(), 1.0F);
        }
        super.stepOn(level, pos, state, entity);
    }

    @Override
    public BubbleColumnDirection getBubbleColumnDirection(BlockState state) {
        return BubbleColumnDirection.DOWNWARD;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BubbleColumnBlock.updateColumn(level, pos.above(), state);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Water arriving on top starts a column after the delay.
        if (direction == Direction.UP && neighborState.is(Blocks.WATER)) {
            scheduledTickAccess.scheduleTick(pos, this, BubbleColumnCheckDelay);
        }
        return super.updateShape(state, level, scheduledTickAccess, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        level.scheduleTick(pos, this, BubbleColumnCheckDelay);
    }
}
