// Stand-in for the host's BlockInput: a block state (plus optional block entity data) to place.
package net.minecraft.commands.arguments.blocks;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import org.jspecify.annotations.Nullable;

public class BlockInput {
    private final BlockState state;
    private final Set<Property<?>> properties;

    public BlockInput(BlockState state, Set<Property<?>> properties, @Nullable CompoundTag tag) {
        this.state = state;
        this.properties = properties;
    }

    /** Sets the state; block entity data is not applied by the stand-in. */
    public boolean place(ServerLevel level, BlockPos pos, int flags) { return level.setBlock(pos, state, flags); }
}
