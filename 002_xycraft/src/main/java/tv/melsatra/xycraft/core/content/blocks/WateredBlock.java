package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wet variant of a decorative block (rendered with a water overlay): entities standing on it stop
 * burning.
 */
public class WateredBlock extends XyBlock {
    public WateredBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Only the server decides; the fire state reaches clients through entity data.
        if (!level.isClientSide() && entity.isOnFire()) {
            entity.clearFire();
        }
        super.stepOn(level, pos, state, entity);
    }
}
