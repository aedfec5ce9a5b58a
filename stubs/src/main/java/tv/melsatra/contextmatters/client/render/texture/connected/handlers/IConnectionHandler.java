// Small replacement for the maker's contextmatters library: decides whether two blocks' textures connect.
package tv.melsatra.contextmatters.client.render.texture.connected.handlers;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface IConnectionHandler {
    /** Whether self connects to other, which lies on side of it. */
    boolean connects(BlockState self, BlockState other, Direction side);

    /** The name written into block-state metadata. */
    String name();
}
