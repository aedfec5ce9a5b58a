package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.XyBlock;

/**
 * A fluid set solid, e.g. by the gauntlet's Tunneler module. It drops nothing, and like ice it
 * turns back into a source of its fluid when a player breaks it.
 */
public class CoagulatedBlock extends XyBlock {
    private final Fluid _fluid;

    public CoagulatedBlock(Fluid fluid, BlockBehaviour.Properties properties) {
        super(properties.strength(0.5F).noOcclusion());
        _fluid = fluid;
    }

    public static CoagulatedBlock water(BlockBehaviour.Properties properties) {
        return new CoagulatedBlock(Fluids.WATER, properties.mapColor(MapColor.WATER).sound(SoundType.SLIME_BLOCK));
    }

    public static CoagulatedBlock lava(BlockBehaviour.Properties properties) {
        return new CoagulatedBlock(Fluids.LAVA, properties.mapColor(MapColor.FIRE).sound(SoundType.SLIME_BLOCK).lightLevel(state -> 10));
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        super.playerDestroy(level, player, pos, state, blockEntity, tool);
        level.setBlockAndUpdate(pos, _fluid.defaultFluidState().createLegacyBlock());
    }

    /**
     * Faces between two blocks of the same kind are hidden, as with ice.
     */
    @Override
    protected boolean skipRendering(BlockState state, BlockState neighborState, Direction face) {
        return neighborState.is(this) || super.skipRendering(state, neighborState, face);
    }
}
