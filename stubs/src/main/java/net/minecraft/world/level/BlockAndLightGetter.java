// Stand-in for the host's BlockAndLightGetter: a block getter that also reports light.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.lighting.LevelLightEngine;

public interface BlockAndLightGetter extends BlockGetter {
    LevelLightEngine getLightEngine();

    default int getBrightness(LightLayer layer, BlockPos pos) { return getLightEngine().getLayerListener(layer).getLightValue(pos); }

    default int getRawBrightness(BlockPos pos, int skyDarken) { return getLightEngine().getRawBrightness(pos, skyDarken); }

    CardinalLighting cardinalLighting();
}
