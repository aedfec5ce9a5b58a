// Stand-in for the host's CandleBlock: only the lighting check the project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CandleBlock extends Block {
    public CandleBlock(Properties properties) {
        super(properties);
    }

    /** An unlit, dry Candle block can be lit. */
    public static boolean canLight(BlockState state) {
        return state.getBlock() instanceof CandleBlock
                && state.hasProperty(BlockStateProperties.LIT) && !state.getValue(BlockStateProperties.LIT)
                && !(state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED));
    }
}
