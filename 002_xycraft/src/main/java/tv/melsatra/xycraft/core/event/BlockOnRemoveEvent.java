/*
 * Carries a block removal to NeoForge event listeners, with the state being removed, its level and
 * position, and whether a piston moved the block.
 */
package tv.melsatra.xycraft.core.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockOnRemoveEvent extends BlockEvent {
    public final boolean movedByPiston;

    public BlockOnRemoveEvent(BlockState currentState, Level level, BlockPos pos, boolean movedByPiston) {
        super(level, pos, currentState);

        this.movedByPiston = movedByPiston;
    }
}
