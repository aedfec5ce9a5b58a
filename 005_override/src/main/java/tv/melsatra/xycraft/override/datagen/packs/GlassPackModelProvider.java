/*
 * Writes connected-texture block states for vanilla glass, tinted glass and every stained glass,
 * reading textures from per-block folders. Plain glass goes through overrideWithAlt, so it gets
 * two textures and two models. The other seventeen blocks each get a new cube model through
 * override with withModel set.
 */
package tv.melsatra.xycraft.override.datagen.packs;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Blocks;

public class GlassPackModelProvider extends PackModelProvider {
    public GlassPackModelProvider(PackOutput output, String subModule) {
        super(output, subModule);
    }

    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        // Textures resolve to minecraft:block/glass/glass and minecraft:block/glass_alt/glass_alt,
        // and the second model is saved at the glass model location plus _alt.
        overrideWithAlt(blockModels, Blocks.GLASS, "glass", "glass_alt");
        // The name comes from the description id: block.minecraft.tinted_glass becomes
        // tinted_glass, so the texture is read from minecraft:block/tinted_glass/tinted_glass.
        override(blockModels, Blocks.TINTED_GLASS, true);
        override(blockModels, Blocks.WHITE_STAINED_GLASS, true);
        override(blockModels, Blocks.ORANGE_STAINED_GLASS, true);
        override(blockModels, Blocks.MAGENTA_STAINED_GLASS, true);
        override(blockModels, Blocks.LIGHT_BLUE_STAINED_GLASS, true);
        override(blockModels, Blocks.YELLOW_STAINED_GLASS, true);
        override(blockModels, Blocks.LIME_STAINED_GLASS, true);
        override(blockModels, Blocks.PINK_STAINED_GLASS, true);
        override(blockModels, Blocks.GRAY_STAINED_GLASS, true);
        override(blockModels, Blocks.LIGHT_GRAY_STAINED_GLASS, true);
        override(blockModels, Blocks.CYAN_STAINED_GLASS, true);
        override(blockModels, Blocks.PURPLE_STAINED_GLASS, true);
        override(blockModels, Blocks.BLUE_STAINED_GLASS, true);
        override(blockModels, Blocks.BROWN_STAINED_GLASS, true);
        override(blockModels, Blocks.GREEN_STAINED_GLASS, true);
        override(blockModels, Blocks.RED_STAINED_GLASS, true);
        override(blockModels, Blocks.BLACK_STAINED_GLASS, true);
    }
}
