// Stand-in for the host's CampfireBlock: only the lighting check the project calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CampfireBlock extends Block {
    public CampfireBlock(Properties properties) {
        super(properties);
    }

    /** An unlit, dry Campfire block can be lit. */
    public static boolean canLight(BlockState state) {
        return state.getBlock() instanceof CampfireBlock
                && state.hasProperty(BlockStateProperties.LIT) && !state.getValue(BlockStateProperties.LIT)
                && !(state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED));
    }
}
