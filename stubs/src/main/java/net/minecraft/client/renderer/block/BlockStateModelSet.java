// Stand-in for the host's BlockStateModelSet: the baked model of each block state.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class BlockStateModelSet {
    private final Map<BlockState, BlockStateModel> models = new HashMap<>();

    /** Null when no model was baked for the state. */
    public @Nullable BlockStateModel get(BlockState state) {
        return models.get(state);
    }
}
