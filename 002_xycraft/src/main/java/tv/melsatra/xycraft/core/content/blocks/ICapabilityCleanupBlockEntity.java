/*
 * Lets a block entity report which sides need capability cleanup, give a quick dirty check, and
 * clean the given sides during a block system tick.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.Set;

import net.minecraft.core.Direction;

import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;

public interface ICapabilityCleanupBlockEntity {
    Set<Direction> getDirtySides();

    boolean isDirtyEstimate();

    void handleCleanup(BlockSystemTickState tickState, Set<Direction> sides);
}
