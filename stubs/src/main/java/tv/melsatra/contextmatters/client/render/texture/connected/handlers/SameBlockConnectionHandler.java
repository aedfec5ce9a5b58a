// Small replacement for the maker's contextmatters library: connects to the same block in any state.
package tv.melsatra.contextmatters.client.render.texture.connected.handlers;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public final class SameBlockConnectionHandler implements IConnectionHandler {
    public static final SameBlockConnectionHandler INSTANCE = new SameBlockConnectionHandler();

    private SameBlockConnectionHandler() {}

    @Override
    public boolean connects(BlockState self, BlockState other, Direction side) { return other.is(self.getBlock()); }

    @Override
    public String name() { return "same_block"; }
}
