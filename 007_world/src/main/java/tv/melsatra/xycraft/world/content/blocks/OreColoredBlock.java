package tv.melsatra.xycraft.world.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.utils.ColorSource;

/**
 * An ore whose experience drop is random unless silk touch is used.
 */
public class OreColoredBlock extends ColoredBlock {
    /**
     * Each break draws a uniform whole number from 1 to 5.
     */
    private final IntProvider xpRange = UniformInt.m_146622_(1, 5);

    public OreColoredBlock(ColorSource color, Properties properties) {
        super(color, properties);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_213646_(
            @NotNull BlockState state,
            @NotNull ServerLevel level,
            @NotNull BlockPos pos,
            @NotNull ItemStack stack,
            boolean dropExperience
    ) {
        super.m_213646_(state, level, pos, stack, dropExperience);
    }

    @Override
    public int getExpDrop(BlockState state, LevelReader level, RandomSource randomSource, BlockPos pos, int fortuneLevel, int silkTouchLevel) {
        // Any silk touch level above zero gives no experience. Fortune does not change the amount.
        return silkTouchLevel == 0 ? this.xpRange.m_214085_(randomSource) : 0;
    }
}
