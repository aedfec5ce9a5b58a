// Stand-in for the host's BlockUtil: walks a column of body blocks to its head.
package net.minecraft.util;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Skips body blocks from pos along direction and returns the next position only if it holds head.
 */
public final class BlockUtil {
    private BlockUtil() {
    }

    public static Optional<BlockPos> getTopConnectedBlock(BlockGetter level, BlockPos pos, Block body, Direction direction, Block head) {
        BlockPos.MutableBlockPos cursor = pos.mutable();
        BlockState state;
        do {
            cursor.move(direction);
            state = level.getBlockState(cursor);
        } while (state.is(body));
        return state.is(head) ? Optional.of(cursor.immutable()) : Optional.empty();
    }
}
