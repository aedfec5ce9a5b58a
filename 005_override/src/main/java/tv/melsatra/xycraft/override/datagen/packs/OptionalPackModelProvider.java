/*
 * A PackModelProvider subclass whose registerModels just calls the empty base method, so it
 * contributes no overrides beyond whatever the base provider itself emits.
 */
package tv.melsatra.xycraft.override.datagen.packs;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.data.PackOutput;

public class OptionalPackModelProvider extends PackModelProvider {
    public OptionalPackModelProvider(PackOutput output, String subModule) {
        super(output, subModule);
    }

    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        super.registerModels(blockModels, itemModels);
    }
}
