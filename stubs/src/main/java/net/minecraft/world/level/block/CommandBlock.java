// Stand-in for the host's CommandBlock: facing and the conditional flag.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class CommandBlock extends Block {
    public static final EnumProperty<Direction> FACING = DirectionalBlock.FACING;
    public static final BooleanProperty CONDITIONAL = BlockStateProperties.CONDITIONAL;
    /**
     * The value is stored but read by nothing here; the host's command block also carries a block
     * entity, which this stub lacks.
     */
    private final boolean automatic;

    public CommandBlock(boolean automatic, Properties properties) {
        super(properties);
        this.automatic = automatic;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(CONDITIONAL, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, CONDITIONAL); }
}
