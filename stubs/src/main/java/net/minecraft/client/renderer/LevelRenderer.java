// Stand-in for the host's LevelRenderer: tick counter, view distance and light packing.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
    public final SubmitNodeStorage submitNodeStorage = new SubmitNodeStorage();
    private int ticks;
    private int lastViewDistance;

    /** Packs sky light into bits 20-23 and block light into bits 4-7. */
    public static int getLightCoords(BlockAndTintGetter level, BlockPos pos) {
        int sky = level.getBrightness(LightLayer.SKY, pos);
        int block = level.getBrightness(LightLayer.BLOCK, pos);
        return sky << 20 | block << 4;
    }

    public int getTicks() {
        return ticks;
    }

    public double getLastViewDistance() {
        return lastViewDistance;
    }

}
