/*
 * Defines a sticky resin block whose properties are copied from Blocks.f_50374_ with a different
 * map color, and which handles landing entities itself.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.blocks.XyBlock;

public class ResinBlock extends XyBlock {
    public ResinBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50374_).m_284180_(MapColor.f_283919_));
    }

    @Override
    public boolean isStickyBlock(BlockState state) {
        // Always true, so Forge treats the block as sticky when pistons move it.
        return true;
    }

    @Override
    public void m_142072_(@NotNull Level level, @NotNull BlockState blockState, @NotNull BlockPos pos, Entity entity, float distance) {
        // Entities for which m_20162_ is true get the inherited landing behaviour. Any other
        // entity instead gets m_142535_ called with the fall distance, 0, and a source from the
        // level's damage sources.
        if(entity.m_20162_()) super.m_142072_(level, blockState, pos, entity, distance);
        else entity.m_142535_(distance, 0, level.m_269111_().m_268989_());
    }
}
