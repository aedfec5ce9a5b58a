// Stand-in for the host's BlockLightEngine: the block layer; a checked node takes its state's emission.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LightChunkGetter;

public final class BlockLightEngine extends LightEngine<Object, BlockLightEngine.Storage> {
    public BlockLightEngine(LightChunkGetter chunkSource) { super(chunkSource, new Storage()); }

    @Override
    protected void checkNode(long pos) {
        BlockPos at = BlockPos.of(pos);
        storage.setStoredLevel(pos, getState(at).getLightEmission(chunkSource.getLevel(), at));
    }

    public static final class Storage extends LayerLightSectionStorage<Object> {
    }
}
