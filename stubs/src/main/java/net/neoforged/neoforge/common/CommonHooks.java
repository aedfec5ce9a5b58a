// Stand-in for the host's CommonHooks: crop growth hooks that post CropGrowEvent on the game bus.
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

public final class CommonHooks {
    private CommonHooks() {
    }

    /** Posts CropGrowEvent.Pre; DEFAULT keeps {@code defaultResult}. */
    public static boolean canCropGrow(Level level, BlockPos pos, BlockState state, boolean defaultResult) {
        CropGrowEvent.Pre event = new CropGrowEvent.Pre(level, pos, state);
        NeoForge.EVENT_BUS.post(event);
        return event.getResult() == CropGrowEvent.Pre.Result.GROW || (event.getResult() == CropGrowEvent.Pre.Result.DEFAULT && defaultResult);
    }

    public static void fireCropGrowPost(Level level, BlockPos pos, BlockState state) {
        NeoForge.EVENT_BUS.post(new CropGrowEvent.Post(level, pos, state, level.getBlockState(pos)));
    }
}
