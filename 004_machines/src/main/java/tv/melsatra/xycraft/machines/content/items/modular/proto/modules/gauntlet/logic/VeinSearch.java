package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.logic;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Breadth-first flood over connected blocks that pass a filter, nearest first.
 */
public final class VeinSearch {
    private VeinSearch() {
    }

    /**
     * Adds to out every position reachable from origin through positions that pass the filter,
     * origin included, until out holds limit positions. An origin that fails the filter adds
     * nothing. Positions already in out are neither added again nor walked through, so several
     * walks can share one set and the limit caps the total. Neighbours are the six faces, or all 26
     * surrounding blocks with diagonals. Unloaded positions are skipped.
     */
    public static void walk(Level level, BlockPos origin, Set<BlockPos> out, int limit, boolean diagonals, BiPredicate<BlockPos, BlockState> filter) {
        if (out.size() >= limit) return;

        var queue = new ArrayDeque<BlockPos>();
        var visited = new HashSet<BlockPos>();
        var start = origin.immutable();
        queue.add(start);
        visited.add(start);

        while (!queue.isEmpty()) {
            var pos = queue.poll();
            if (!level.isLoaded(pos)) continue;
            if (out.contains(pos)) continue;
            if (!filter.test(pos, level.getBlockState(pos))) continue;

            out.add(pos);
            if (out.size() >= limit) return;

            if (diagonals) {
                for (var next : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
                    var immutable = next.immutable();
                    if (visited.add(immutable)) queue.add(immutable);
                }
            } else {
                for (var direction : Direction.values()) {
                    var next = pos.relative(direction);
                    if (visited.add(next)) queue.add(next);
                }
            }
        }
    }
}
