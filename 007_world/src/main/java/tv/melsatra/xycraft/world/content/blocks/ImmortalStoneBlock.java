/*
 * A colored stone block that explosions leave in place and that only players or entities of type
 * EntityType.f_20532_ may destroy. Both suppliers copy the properties of Blocks.f_50080_ and
 * differ only in sound type and an added white color.
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;

public class ImmortalStoneBlock extends ColoredBlock {
    public ImmortalStoneBlock(CustomColors color, Properties props) {
        super(color, props);
    }

    public static Supplier<Block> supplier(CustomColors color) {
        // The first m_60913_ argument is one third of the value f_50080_.m_155943_() returns, and
        // the second is 9001.0F.
        return () -> new ImmortalStoneBlock(color, Properties.m_60926_(Blocks.f_50080_).m_60918_(SoundType.f_154677_).m_60913_(Blocks.f_50080_.m_155943_() / 3.0F, 9001.0F));
    }

    public static Supplier<Block> supplierAluminum(CustomColors color) {
        // Same as supplier, but it passes DyeColor.WHITE to m_284268_ and uses
        // SoundType.f_154663_.
        return () -> new ImmortalStoneBlock(color, Properties.m_60926_(Blocks.f_50080_).m_284268_(DyeColor.WHITE).m_60918_(SoundType.f_154663_).m_60913_(Blocks.f_50080_.m_155943_() / 3.0F, 9001.0F));
    }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        // The player test uses instanceof, so any subclass of Player also passes.
        return entity.m_6095_() == EntityType.f_20532_ || entity instanceof Player;
    }

    // Explosions leave this block untouched.
    @Override
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
    }
}
