// Stand-in for the host's ChunkSkyLightSources: lowest sky-lit y per column of a chunk.
package net.minecraft.world.level.lighting;

import java.util.Arrays;
import net.minecraft.world.level.LevelHeightAccessor;

public class ChunkSkyLightSources {
    private final int minY;
    private final int[] lowest = new int[256];

    public ChunkSkyLightSources(LevelHeightAccessor level) {
        this.minY = level.getMinY();
        Arrays.fill(lowest, minY);
    }

    public int getLowestSourceY(int x, int z) { return lowest[(z & 15) << 4 | (x & 15)]; }

}
