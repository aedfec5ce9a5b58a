/*
 * Holds the smelter's ten item slots in one container and exposes them as a one-slot input view
 * and a nine-slot output view, each with its own handler: the input handler only accepts insertion
 * and the output handler only allows extraction. The codec persists the backing slots and the
 * optional selected recipe id, and the views are rebuilt from the slots whenever an instance is
 * constructed.
 */
package tv.melsatra.xycraft.machines.content.multiblock.producers;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

public class SmelterInventory {
    public static final MapCodec<SmelterInventory> CODEC = ProcessorFactories.Item.producerCodec(
            SmelterInventory::new,
            data -> data._items,
            data -> Optional.ofNullable(data.SelectedRecipe)
    );
    /**
     * Null means no recipe is selected; the codec stores it as an empty Optional.
     */
    public @Nullable Identifier SelectedRecipe;

    //region Inventory Items - Persistent
    private final IResourceContainer<ItemResource> _items;
    public final transient IResourceContainer<ItemResource> Input;
    public final transient IResourceContainer<ItemResource> Output;
    public final transient ResourceHandler<ItemResource> InputHandler;
    public final transient ResourceHandler<ItemResource> OutputHandler;
    //endregion

    public static SmelterInventory create() {
        return new SmelterInventory(Quantified.EmptyItem.copyToList(10), Optional.empty());
    }

    private SmelterInventory(List<Quantified<ItemResource>> items, Optional<Identifier> recipeId) {
        this._items = ItemResourceContainerBuilder.from(items).onChange(this::onChanged).build();
        this.SelectedRecipe = recipeId.orElse(null);
        // Slices are taken after _items is built; slot 0 is input and slots 1 through 9 are
        // output, so the ten slots from create fill both exactly.
        Input = _items.sliceTo(0, 1);
        Output = _items.sliceTo(1, 10);
        InputHandler = Input.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        OutputHandler = Output.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }

    public void onChanged(){

    }
}
