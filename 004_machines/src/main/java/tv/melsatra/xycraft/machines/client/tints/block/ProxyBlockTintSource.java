/*
 * Tints proxy blocks: the state-only color is a fixed constant, while in a world the color depends
 * on the proxy entity's reported distance.
 */
package tv.melsatra.xycraft.machines.client.tints.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;
import tv.melsatra.xycraft.machines.content.blocks.ProxyBlock;

public final class ProxyBlockTintSource implements BlockTintSource {

    public static final ProxyBlockTintSource INSTANCE = new ProxyBlockTintSource();

    @Override
    public int color(final BlockState blockState) {
        return 0xFF33FF88;
    }

    public int colorInWorld(final BlockState blockState, final BlockAndTintGetter level, final BlockPos pos) {
        // A distance of 5 keeps the normal color and 6 or more shows MachineStatus.Invalid.Color;
        // a missing or non-proxy block entity fails the instanceof and gives -1.
        return level.getBlockEntity(pos) instanceof final ProxyBlock.Entity proxy
                ? proxy.getDistance() < 6 ? 0xFF33FF88 : MachineStatus.Invalid.Color
                : -1;
    }

    public int colorAsTerrainParticle(final BlockState blockState, final BlockAndTintGetter level, final BlockPos pos) {
        return -1;
    }

    private ProxyBlockTintSource() {}
}
