/*
 * Tints pipe ports by redstone state. Each constant supplies only the signal-to-color mapping as a
 * lambda, and the default colorInWorld reads the block entity's redstone attachment to pick which
 * color to return.
 */
package tv.melsatra.xycraft.machines.client.tints.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public interface PipeBlockTintSource extends BlockTintSource {
    /**
     * The cast turns each lambda into a PipeBlockTintSource, whose only abstract method is
     * getColorFromSignal, so the default methods below come with it.
     */
    BlockTintSource EXPORT = (PipeBlockTintSource) signal -> signal ? 0xFFFF0000 : 0xFFFF8822;
    BlockTintSource IMPORT = (PipeBlockTintSource) signal -> signal ? 0xFFFF0000 : 0xFF4E85FF;

    int getColorFromSignal(boolean signal);

    @Override
    default int color(final BlockState state) {
        return -1;
    }

    default int colorInWorld(final BlockState state, final BlockAndTintGetter level, final BlockPos pos) {
        final var entity = level.getBlockEntity(pos);
        if (entity == null) return -1;

        final var data = (Integer) entity.getExistingDataOrNull(MachinesAttachments.Block.RedstoneData);
        // A missing attachment or a stored 0 counts as no signal; a stored 3 counts as a signal.
        final var status = data != null && data > 0;

        return this.getColorFromSignal(status);
    }

    default int colorAsTerrainParticle(final BlockState state, final BlockAndTintGetter level, final BlockPos pos) {
        return -1;
    }
}
