// Stand-in for the host's LightChunk: a chunk the light engine can read.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;

public interface LightChunk extends BlockGetter {
    ChunkSkyLightSources getSkyLightSources();
}
