// Stand-in for Jade's BlockAccessor: what is known about the block being looked at.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAccessor {
    Level getLevel();

    Player getPlayer();

    CompoundTag getServerData();

    BlockPos getPosition();

    BlockState getBlockState();

    BlockEntity getBlockEntity();

    default Block getBlock() {
        return getBlockState().getBlock();
    }
}
