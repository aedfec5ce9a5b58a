/*
 * Holds the state of a crusher: ten item slots, split into one input slot and nine output slots,
 * plus an optional selected recipe identifier. Unlike the other inventories it extends no machine
 * instance type, so it carries no id or member positions. It has no fluids or capacity, and the
 * codec saves only the items and the recipe. The input handler accepts only insertion and the
 * output handler allows only extraction.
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

public class CrusherInventory {
    //<editor-fold desc="Serialization">
    public static final MapCodec<CrusherInventory> CODEC = ProcessorFactories.Item.producerCodec(
            CrusherInventory::new,
            data -> data._items,
            data -> Optional.ofNullable(data.SelectedRecipe)
    );

    /**
     * Ten empty slots, which exactly cover the two slices built in the constructor.
     */
    public static CrusherInventory create() {
        return new CrusherInventory(
                Quantified.EmptyItem.copyToList(10),
                Optional.empty()
        );
    }
    //</editor-fold>

    public @Nullable Identifier SelectedRecipe;

    private final IResourceContainer<ItemResource> _items;
    public final transient IResourceContainer<ItemResource> InputItem;
    public final transient IResourceContainer<ItemResource> OutputItem;

    public final transient ResourceHandler<ItemResource> InputItemHandler;
    public final transient ResourceHandler<ItemResource> OutputItemHandler;

    private CrusherInventory(
            final List<Quantified<ItemResource>> items,
            final Optional<Identifier> recipeId
    ) {
        this._items = ItemResourceContainerBuilder.from(items).onChange(this::onChanged).build();
        this.SelectedRecipe = recipeId.orElse(null);

        // Input is slot 0 and output is slots 1 through 9, both views into the same backing
        // container.
        this.InputItem = _items.sliceTo(0, 1);
        this.OutputItem = _items.sliceTo(1, 10);

        // Automation may only insert into the input and only extract from the output.
        this.InputItemHandler = InputItem.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.OutputItemHandler = OutputItem.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }

    public void onChanged() {

    }
}
