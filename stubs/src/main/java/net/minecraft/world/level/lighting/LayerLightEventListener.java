// Stand-in for the host's LayerLightEventListener: light values of one layer.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public interface LayerLightEventListener {
    int getLightValue(BlockPos pos);

    void checkBlock(BlockPos pos);
}
