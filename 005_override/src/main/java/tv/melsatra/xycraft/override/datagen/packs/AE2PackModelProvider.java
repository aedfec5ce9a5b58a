/*
 * A PackModelProvider subclass whose registerModels only calls the base method, and that method's
 * body is empty, so this provider adds no block overrides of its own.
 */
package tv.melsatra.xycraft.override.datagen.packs;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.data.PackOutput;

public class AE2PackModelProvider extends PackModelProvider {
    public AE2PackModelProvider(PackOutput output, String subModule) {
        super(output, subModule);
    }

    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        super.registerModels(blockModels, itemModels);
    }
}
