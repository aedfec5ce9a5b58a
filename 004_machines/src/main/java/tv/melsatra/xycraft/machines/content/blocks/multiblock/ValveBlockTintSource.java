/*
 * Supplies the valve block's tint. The block colour is one fixed ARGB value for every state, and
 * terrain particles get opaque white wherever they spawn. Callers share the single INSTANCE, since
 * the constructor is private.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class ValveBlockTintSource implements BlockTintSource {
    public static final ValveBlockTintSource INSTANCE = new ValveBlockTintSource();

    @Override
    public int color(BlockState state) {
        return 0xFF1164FF;
    }

    public int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        return 0xFFFFFFFF;
    }

    private ValveBlockTintSource() {
    }
}
