/*
 * A PackModelProvider subclass that only calls the base registerModels, whose body is empty, so
 * this provider writes no block states or models of its own.
 */
package tv.melsatra.xycraft.override.datagen.packs;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.data.PackOutput;

public class StonePackModelProvider extends PackModelProvider {
    public StonePackModelProvider(PackOutput output, String subModule) {
        super(output, subModule);
    }

    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        super.registerModels(blockModels, itemModels);
    }
}
