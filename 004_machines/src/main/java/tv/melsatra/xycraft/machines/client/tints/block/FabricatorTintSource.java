/*
 * Computes the tint for fabricator blocks. Outside a world it uses the shared favored-color tint
 * for the state. In a world it reads the block entity's favored color and fabricator attachment,
 * and dims the color when the attachment reports that it cannot craft.
 */
package tv.melsatra.xycraft.machines.client.tints.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.core.client.render.tints.block.BlockTints;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.machines.content.attachments.FabricatorAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public final class FabricatorTintSource implements BlockTintSource {

    public static final BlockTintSource INSTANCE = new FabricatorTintSource();

    private FabricatorTintSource() {
    }

    @Override
    public int color(final BlockState state) {
        return BlockTints.FAVORED_COLOR.color(state);
    }

    public int colorInWorld(final BlockState state, final BlockAndTintGetter level, final BlockPos pos) {
        final var blockEntity = level.getBlockEntity(pos);
        // Starts from the state-only color, so a position without a block entity gets the same
        // tint as outside the world.
        var color = this.color(state);

        if (blockEntity == null) return color;
        final FabricatorAttachment data = blockEntity.getData(MachinesAttachments.Block.FabricatorData);

        // Replaces the state default with the color stored for this block entity; the fabricator
        // data is still needed below to decide on dimming.
        color = FavoredColor.of(blockEntity);

        // Dimmed when the fabricator cannot craft
        return data.canCraft() ? color : ColorUtils.multiply(color, 0.4f);
    }

    public int colorAsTerrainParticle(final BlockState state, final BlockAndTintGetter level, final BlockPos pos) {
        return -1;
    }
}
