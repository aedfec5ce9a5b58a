// Stand-in for the host's LevelLightEngine: the block and sky engines of a level.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.LightChunkGetter;
import org.jspecify.annotations.Nullable;

public class LevelLightEngine {
    private final @Nullable LightEngine<?, ?> blockEngine;
    private final @Nullable LightEngine<?, ?> skyEngine;

    /** A level without light engines: every position reads dark. */
    public LevelLightEngine() {
        this.blockEngine = null;
        this.skyEngine = null;
    }

    public LevelLightEngine(LightChunkGetter chunkSource, boolean hasBlockLight, boolean hasSkyLight) {
        this.blockEngine = hasBlockLight ? new BlockLightEngine(chunkSource) : null;
        this.skyEngine = hasSkyLight ? new SkyLightEngine(chunkSource) : null;
    }

    /**
     * This only queues the position in each engine, and stored levels change when that engine's
     * runLightUpdates runs; unlike the host's class, this one has no runLightUpdates of its own to
     * drive them.
     */
    public void checkBlock(BlockPos pos) {
        if (blockEngine != null) blockEngine.checkBlock(pos);
        if (skyEngine != null) skyEngine.checkBlock(pos);
    }

    public LayerLightEventListener getLayerListener(LightLayer layer) {
        LightEngine<?, ?> engine = layer == LightLayer.BLOCK ? blockEngine : skyEngine;
        return engine != null ? engine : Dark.INSTANCE;
    }

    public int getRawBrightness(BlockPos pos, int skyDarken) {
        int sky = getLayerListener(LightLayer.SKY).getLightValue(pos) - skyDarken;
        int block = getLayerListener(LightLayer.BLOCK).getLightValue(pos);
        return Math.max(block, sky);
    }

    private enum Dark implements LayerLightEventListener {
        INSTANCE;

        @Override
        public int getLightValue(BlockPos pos) { return 0; }

        @Override
        public void checkBlock(BlockPos pos) {
        }
    }
}
