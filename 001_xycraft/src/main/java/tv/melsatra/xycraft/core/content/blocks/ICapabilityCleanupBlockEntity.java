/*
 * Contract for block entities that track sides needing capability cleanup: handleCleanup receives
 * the server level, the tick system attachment, position, state, game tick and the side set.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.core.content.systems.BlockTickSystemLevelAttachment;

public interface ICapabilityCleanupBlockEntity {
    Set<Direction> getDirtySides();
    boolean isDirtyEstimate();
    void handleCleanup(ServerLevel level, BlockTickSystemLevelAttachment systemLevelAttachment, BlockPos pos, BlockState state, long tick,Set<Direction> sideSet);
}
