/*
 * Defines a slippery, sticky block with slime sounds that cancels fall damage unless the falling
 * entity suppresses bouncing.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

import tv.melsatra.xycraft.core.content.blocks.XyBlock;

public class ResinBlock extends XyBlock {
    public ResinBlock(final BlockBehaviour.Properties properties) {
        // Friction above the usual 0.6 makes entities slide on it; noOcclusion keeps neighbouring
        // faces rendered.
        super(properties.friction(0.8f).sound(SoundType.SLIME_BLOCK).noOcclusion().mapColor(MapColor.TERRACOTTA_WHITE));
    }

    /**
     * Returning true for every state makes pistons drag attached blocks along with it.
     */
    public boolean isStickyBlock(final BlockState state) {
        return true;
    }

    public void fallOn(final Level level, final BlockState blockState, final BlockPos pos, final Entity entity, final double distance) {
        // Entities suppressing bounce get the default fall handling; otherwise the fall is
        // processed with a 0 damage multiplier, so it deals no damage.
        if (entity.isSuppressingBounce()) super.fallOn(level, blockState, pos, entity, distance);
        else entity.causeFallDamage(distance, 0f, level.damageSources().fall());
    }
}
