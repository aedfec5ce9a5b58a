/*
 * A glass block that explosions leave in place and that only entities of type EntityType.f_20532_
 * may destroy.
 */
package tv.melsatra.xycraft.world.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.state.BlockState;

public class ImmortalGlassBlock extends GlassBlock {
    public ImmortalGlassBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        // Any entity of another type is refused, players included.
        return entity.m_6095_() == EntityType.f_20532_;
    }

    // Explosions leave this block untouched.
    @Override
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
    }
}
