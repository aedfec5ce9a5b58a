/*
 * Transparent glass that only players can break. It has a third of obsidian's hardness and very
 * high explosion resistance, and explosions leave it in place.
 */
package tv.melsatra.xycraft.world.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ImmortalGlassBlock extends TransparentBlock {
    public ImmortalGlassBlock(BlockBehaviour.Properties properties) {
        // Hardness is derived from obsidian's default, so it follows any change to that value.
        super(properties.destroyTime(Blocks.OBSIDIAN.defaultDestroyTime() / 3).explosionResistance(9001));
    }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        // Any non-player entity, such as a mob, is refused; only the PLAYER entity type may
        // destroy the block.
        return entity.getType() == EntityType.PLAYER;
    }

    // Explosions leave the block intact
    @Override
    public void onBlockExploded(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion) {}

}
