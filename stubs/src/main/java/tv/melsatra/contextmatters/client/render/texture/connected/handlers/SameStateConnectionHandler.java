// Small replacement for the maker's contextmatters library: connects only to the very same block state.
package tv.melsatra.contextmatters.client.render.texture.connected.handlers;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public final class SameStateConnectionHandler implements IConnectionHandler {
    public static final SameStateConnectionHandler INSTANCE = new SameStateConnectionHandler();

    private SameStateConnectionHandler() {}

    @Override
    public boolean connects(BlockState self, BlockState other, Direction side) { return self.equals(other); }

    @Override
    public String name() { return "same_state"; }
}
