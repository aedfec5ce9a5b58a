/*
 * Lights machine model quads against a live level by delegating to NeoForge's enhanced block model
 * lighter, always passing the air default state as the block being lit. Callers reset it before a
 * batch. Then, for each quad, they either fetch light coordinates and prepare flat lighting, or
 * prepare ambient occlusion, into a QuadInstance.
 */
package tv.melsatra.xycraft.machines.client.render.laser.machine;

import com.mojang.blaze3d.vertex.QuadInstance;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockModelLighter;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.model.ao.EnhancedBlockModelLighter;

public class MachineModelLighter {
    /**
     * One lighter per wrapper; whatever it keeps between calls is cleared only by reset.
     */
    private final BlockModelLighter internalLighter = EnhancedBlockModelLighter.newInstance();

    public void reset() {
        internalLighter.reset();
    }

    /**
     * Light coordinates are read at relativePos as if that position held air.
     */
    public int getLightCoords(BlockAndTintGetter level, BlockPos relativePos) {
        return internalLighter.getLightCoords(Blocks.AIR.defaultBlockState(), level, relativePos);
    }

    public void prepareQuadAmbientOcclusion(BlockAndTintGetter level, BlockPos quadPosition, BakedQuad quad, QuadInstance outputInstance) {
        internalLighter.prepareQuadAmbientOcclusion(level, Blocks.AIR.defaultBlockState(), quadPosition, quad, outputInstance);
    }

    public void prepareQuadFlat(BlockAndTintGetter level, BlockPos quadPosition, int lightCoords, BakedQuad quad, QuadInstance outputInstance) {
        internalLighter.prepareQuadFlat(level, Blocks.AIR.defaultBlockState(), quadPosition, lightCoords, quad, outputInstance);
    }
}
