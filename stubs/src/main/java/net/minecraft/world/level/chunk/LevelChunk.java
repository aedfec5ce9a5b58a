// Stand-in for the host's LevelChunk: a view of one chunk column of an in-memory Level.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import org.jspecify.annotations.Nullable;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    private boolean contains(BlockPos pos) { return (pos.getX() >> 4) == chunkPos.x() && (pos.getZ() >> 4) == chunkPos.z(); }

    /**
     * Reads the level at any position, even one outside this column, whereas the game's chunk
     * reads only its own sections, indexed by the low bits of the coordinates.
     */
    @Override
    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }

    @Override
    public FluidState getFluidState(BlockPos pos) { return level.getFluidState(pos); }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return contains(pos) ? level.getBlockEntity(pos) : null; }

    @Override
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        BlockState old = level.getBlockState(pos);
        return level.setBlock(pos, state, flags) ? old : null;
    }

}
