// Small replacement for the maker's contextmatters library: slabs connect to slabs of the same half.
package tv.melsatra.contextmatters.client.render.texture.connected.handlers;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class SlabConnectionHandler implements IConnectionHandler {
    public static final SlabConnectionHandler INSTANCE = new SlabConnectionHandler();

    private SlabConnectionHandler() {}

    @Override
    public boolean connects(BlockState self, BlockState other, Direction side) {
        if (!self.hasProperty(BlockStateProperties.SLAB_TYPE) || !other.hasProperty(BlockStateProperties.SLAB_TYPE)) return false;
        return self.getValue(BlockStateProperties.SLAB_TYPE) == other.getValue(BlockStateProperties.SLAB_TYPE);
    }

    @Override
    public String name() { return "slab"; }
}
