// Stand-in for the host's ItemModelOutput: receives generated item models.
package net.minecraft.client.data.models;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.world.item.Item;

public interface ItemModelOutput {
    void accept(Item item, ItemModel.Unbaked model);

    void copy(Item from, Item to);
}
