/*
 * A colored block built on ColoredBlock whose only added behavior is its experience reward on
 * breaking. Each call to getExpDrop draws a fresh whole number from 1 to 5 using the level's
 * random source. spawnAfterBreak passes straight to the parent, so drops and the dropExperience
 * flag are handled there.
 */
package tv.melsatra.xycraft.world.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;

public class OreColoredBlock extends ColoredBlock {
    /**
     * UniformInt.of(1, 5) includes both ends, so 1, 2, 3, 4 and 5 are equally likely.
     */
    private final IntProvider xpRange = UniformInt.of(1, 5);

    public OreColoredBlock(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
        super(color, properties);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void spawnAfterBreak(
            @NotNull BlockState state,
            @NotNull ServerLevel level,
            @NotNull BlockPos pos,
            @NotNull ItemStack stack,
            boolean dropExperience
    ) {
        super.spawnAfterBreak(state, level, pos, stack, dropExperience);
    }

    @Override
    public int getExpDrop(BlockState state, LevelAccessor level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity breaker, ItemStack tool) {
        // Silk touch zeroes the amount through its block_experience effect, applied by the caller.
        // Fortune does not change the amount.
        return this.xpRange.sample(level.getRandom());
    }
}
