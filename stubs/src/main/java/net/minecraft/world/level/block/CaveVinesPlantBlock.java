// Stand-in for the host's CaveVinesPlantBlock: the grown body of cave vines.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Unlike the host, this stub does not model picking berries from the vine body.
 */
public class CaveVinesPlantBlock extends GrowingPlantBodyBlock {
    public static final BooleanProperty BERRIES = BlockStateProperties.BERRIES;

    public CaveVinesPlantBlock(Properties properties) {
        super(properties, Direction.DOWN, false);
        registerDefaultState(stateDefinition.any().setValue(BERRIES, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(BERRIES); }
}
