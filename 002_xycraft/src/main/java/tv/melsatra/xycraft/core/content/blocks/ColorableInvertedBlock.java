/*
 * Builds a colorable block keyed by DyeColors and passes DyeColors.White to the parent constructor
 * as the extra color argument, next to the block's own color, properties and map.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.EnumMap;

import net.minecraft.world.level.block.state.BlockBehaviour;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.utils.DyeColors;

public class ColorableInvertedBlock extends ColorableBlock<DyeColors> {
    public ColorableInvertedBlock(DyeColors color,
                                  BlockBehaviour.Properties properties,
                                  EnumMap<DyeColors, BlockContent> map) 
    {
        super(color, properties, map, DyeColors.White);
    }
}
