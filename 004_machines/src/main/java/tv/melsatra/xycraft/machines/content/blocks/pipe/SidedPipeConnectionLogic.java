/*
 * Pipe connection for a side-mounted part that links only on the face its block state points to.
 * That face transfers and every other face reports None. The face is read from the block entity's
 * current state on each call, and setSide leaves it unchanged. The capability and weight are held
 * in the record but not used by these methods.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;

public record SidedPipeConnectionLogic(BlockCapability<?, @Nullable Direction> cap, BlockEntity blockEntity, long weight) implements IPipeConnection {

    @Override
    public boolean canConnect(Direction side) {
        var direction = SidePartBlock.directionOf(blockEntity.getBlockState());
        return direction == side;
    }

    @Override
    public PipeConnectionType getLogic(Direction side) {
        var direction = SidePartBlock.directionOf(blockEntity.getBlockState());
        if (direction == side) return PipeConnectionType.Transfer;
        return PipeConnectionType.None;
    }

    @Override
    public void setSide(Direction side, PipeConnectionType logic) {
        //No Effect
    }
}
