/*
 * Tints lamp blocks with their color dimmed by their current light level; any other block gets -1
 * instead.
 */
package tv.melsatra.xycraft.world.client.tints.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.world.content.blocks.LampColoredBlock;

public class ColoredLampBlockTintSource implements BlockTintSource {
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final ColoredLampBlockTintSource INSTANCE = new ColoredLampBlockTintSource();
    private ColoredLampBlockTintSource() {

    }
    @Override
    public int color(BlockState state) {
        if(state.getBlock() instanceof LampColoredBlock lamp){
            var color = lamp.ColorSource.getColor();
            // Light 0 to 15 becomes a factor from 0 to 1, clamped to at least 0.2. Level 12 gives
            // 0.8, while level 0 or 3 gives 0.2, so a dark lamp keeps a faint tint.
            var l =  Mth.clamp(state.getValue(CoreStateProperties.LightValue) / 15f,0.2f,1f);
            return ColorUtils.multiply(color,l);
        }
        return -1;
    }

}
