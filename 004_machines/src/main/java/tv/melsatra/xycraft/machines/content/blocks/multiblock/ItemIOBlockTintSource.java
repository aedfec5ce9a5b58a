/*
 * Gives the block the same FluidMode colours as ItemIOBlock.getColor through the client
 * BlockTintSource interface: green for FILL, a fixed ARGB value for DRAIN, and white otherwise.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.machines.content.blocks.properties.FluidMode;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;

public class ItemIOBlockTintSource implements BlockTintSource {
    public static final ItemIOBlockTintSource INSTANCE = new ItemIOBlockTintSource();

    @Override
    public int color(BlockState state) {
        var mode = state.getValue(MachineStateProperties.FluidMode);
        if (mode == FluidMode.FILL) {
            return XyCraftColors.Green.getColor();
        } else if (mode == FluidMode.DRAIN) {
            return 0xFFE78122;
        } else {
            return 0xFFFFFFFF;
        }
    }

    /**
     * The constructor is private so that only the stateless shared INSTANCE exists.
     */
    private ItemIOBlockTintSource() {}
}
