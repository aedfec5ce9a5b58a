/*
 * Defines a colored block whose tint depends on the tint layer index: layer 0 takes the colour
 * from ColorSource and every other index gets -1. A static factory hands out a supplier that
 * builds a fresh block for one given colour, using xychorium properties, so registration can defer
 * construction.
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.CommonBlockProperties;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;

public class InvertedBlock extends ColoredBlock implements ITintableBlock {
    public InvertedBlock(IColorSource color, Properties properties) {
        super(color, properties);
    }


    @Override
    public int getColor(BlockState blockState, @NonNull @UnknownNullability BlockAndLightGetter blockAndLightGetter, @UnknownNullability BlockPos blockPos, int index) {
        // Only index 0 is coloured, so index 1 returns -1, which is 0xFFFFFFFF with all bits set.
        return index == 0 ? ColorSource.getColor() : -1;
    }

    public static Supplier<Block> supplier(XyCraftColors color) {
        // Each call of the returned supplier builds a new instance with new properties.
        return () -> new InvertedBlock(color, CommonBlockProperties.xychorium(BlockBehaviour.Properties.of()));
    }
}
