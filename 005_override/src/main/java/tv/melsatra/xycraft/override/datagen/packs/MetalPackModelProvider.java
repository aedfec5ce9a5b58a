/*
 * Writes connected-texture block states for vanilla metal and mineral storage blocks. Most of them
 * get a new cube model that points at a texture in a per-block folder. The two waxed copper blocks
 * borrow the names of their unwaxed forms.
 */
package tv.melsatra.xycraft.override.datagen.packs;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Blocks;

public class MetalPackModelProvider extends PackModelProvider {
    public MetalPackModelProvider(PackOutput output, String subModule) {
        super(output, subModule);
    }

    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        // withModel is false, so only the block state and its metadata are written, and the
        // variant refers to the existing redstone_block model location.
        override(blockModels, Blocks.REDSTONE_BLOCK, false);
        override(blockModels, Blocks.COPPER_BLOCK, true);
        // The waxed block's state points at the copper_block model location and texture, so waxed
        // and unwaxed copper share one texture folder.
        override(blockModels, Blocks.WAXED_COPPER_BLOCK, Blocks.COPPER_BLOCK, true);
        override(blockModels, Blocks.WAXED_OXIDIZED_COPPER, Blocks.OXIDIZED_COPPER, true);
        override(blockModels, Blocks.OXIDIZED_COPPER, true);
        override(blockModels, Blocks.IRON_BLOCK, true);
        override(blockModels, Blocks.DIAMOND_BLOCK, true);
        override(blockModels, Blocks.GOLD_BLOCK, true);
    }
}
