// Stand-in for the host's SkyLightEngine: the sky layer; a node's stored level is kept as is.
package net.minecraft.world.level.lighting;

import net.minecraft.world.level.chunk.LightChunkGetter;

public final class SkyLightEngine extends LightEngine<Object, SkyLightEngine.Storage> {
    public SkyLightEngine(LightChunkGetter chunkSource) { super(chunkSource, new Storage()); }

    @Override
    protected void checkNode(long pos) {
    }

    public static final class Storage extends LayerLightSectionStorage<Object> {
    }
}
