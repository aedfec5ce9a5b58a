// Stand-in for the host's CaveVinesBlock: the growing head of cave vines.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Unlike the host, this stub models neither picking berries nor bone meal adding them.
 */
public class CaveVinesBlock extends GrowingPlantHeadBlock {
    public static final BooleanProperty BERRIES = BlockStateProperties.BERRIES;

    public CaveVinesBlock(Properties properties) {
        super(properties, Direction.DOWN, false, 0.1);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(BERRIES, false));
    }

    @Override
    public boolean canGrowInto(BlockState state) { return state.isAir(); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE, BERRIES); }
}
