/*
 * Carries a block placement to NeoForge event listeners. The new state, level and position go to
 * the base BlockEvent, while the replaced state and the piston flag are kept here.
 */
package tv.melsatra.xycraft.core.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockOnPlacedEvent extends BlockEvent {
    public final boolean movedByPiston;
    private final BlockState oldState;

    public BlockOnPlacedEvent(BlockState currentState, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super(level, pos, currentState);

        this.movedByPiston = movedByPiston;
        this.oldState = oldState;
    }

    public BlockState getOldState() {
        return oldState;
    }
}
