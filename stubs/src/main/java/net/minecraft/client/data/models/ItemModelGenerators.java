// Stand-in for the host's ItemModelGenerators: the item-model outputs handed to providers.
package net.minecraft.client.data.models;

import java.util.function.BiConsumer;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.resources.Identifier;

public class ItemModelGenerators {
    /** A tint that leaves its layer untinted. */
    public static final ItemTintSource BLANK_LAYER = ItemModelUtils.constantTint(-1);

    public final ItemModelOutput itemModelOutput;
    public final BiConsumer<Identifier, ModelInstance> modelOutput;

    public ItemModelGenerators(ItemModelOutput itemModelOutput, BiConsumer<Identifier, ModelInstance> modelOutput) {
        this.itemModelOutput = itemModelOutput;
        this.modelOutput = modelOutput;
    }
}
