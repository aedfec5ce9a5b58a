// Stand-in for the host's BreakBlockEvent: a player is about to break a block.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BreakBlockEvent extends BlockEvent implements ICancellableEvent {
    private final Player player;
    private boolean notifyClient;

    public BreakBlockEvent(Level level, BlockPos pos, BlockState state, Player player) {
        super(level, pos, state);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public Level getLevel() {
        return (Level) super.getLevel();
    }

    /** Whether the client should be re-sent the block when the break is cancelled. */
    public void setNotifyClient(boolean notifyClient) {
        this.notifyClient = notifyClient;
    }

    public boolean shouldNotifyClient() {
        return notifyClient;
    }
}
