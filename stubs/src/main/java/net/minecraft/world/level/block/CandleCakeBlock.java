// Stand-in for the host's CandleCakeBlock: only the lighting check the project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CandleCakeBlock extends Block {
    public CandleCakeBlock(Properties properties) {
        super(properties);
    }

    /** An unlit, dry CandleCake block can be lit. */
    public static boolean canLight(BlockState state) {
        return state.getBlock() instanceof CandleCakeBlock
                && state.hasProperty(BlockStateProperties.LIT) && !state.getValue(BlockStateProperties.LIT)
                && !(state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED));
    }
}
