// Stand-in for the host's ChunkAccess: a chunk column seen through its position.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;
import org.jspecify.annotations.Nullable;

public abstract class ChunkAccess implements LightChunk {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    private final LongSet postProcessing = new LongOpenHashSet();
    private final ChunkSkyLightSources skyLightSources;
    private boolean unsaved;

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) {
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = levelHeightAccessor;
        this.skyLightSources = new ChunkSkyLightSources(levelHeightAccessor);
    }

    public ChunkPos getPos() { return chunkPos; }

    public abstract @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags);

    public void markPosForPostprocessing(BlockPos pos) { postProcessing.add(pos.asLong()); }

    public void markUnsaved() { unsaved = true; }

    @Override
    public ChunkSkyLightSources getSkyLightSources() { return skyLightSources; }

    @Override
    public int getHeight() { return levelHeightAccessor.getHeight(); }

    @Override
    public int getMinY() { return levelHeightAccessor.getMinY(); }
}
