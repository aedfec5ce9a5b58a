// Stand-in for the host's Feature: the base of placed world features (the project hooks isDirt).
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Feature<FC> {
    public static boolean isDirt(BlockState state) { return state.is(BlockTags.DIRT); }
}
