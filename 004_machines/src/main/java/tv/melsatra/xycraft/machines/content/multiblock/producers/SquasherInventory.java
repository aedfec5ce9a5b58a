/*
 * Item storage for a squasher producer: ten slots split into one insert-only input slot and nine
 * extract-only output slots, plus an optional selected recipe id. The codec and create() share the
 * private constructor, which builds the container, cuts both slices and wraps them in handlers.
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

public class SquasherInventory {
    /**
     * Serializes the item list and the selected recipe through the shared item producer codec,
     * turning a null recipe into an empty Optional.
     */
    public static final MapCodec<SquasherInventory> CODEC = ProcessorFactories.Item.producerCodec(
            SquasherInventory::new,
            f -> f._items,
            f -> Optional.ofNullable(f.SelectedRecipe)
    );

    public static SquasherInventory create() {
        // Starts with ten empty stacks and no recipe chosen.
        return new SquasherInventory(Quantified.EmptyItem.copyToList(10), Optional.empty());
    }

    /**
     * Null means no recipe is selected; the constructor unwraps the decoded Optional into this
     * field.
     */
    public @Nullable Identifier SelectedRecipe;

    private final IResourceContainer<ItemResource> _items;
    public final transient IResourceContainer<ItemResource> Input;
    public final transient IResourceContainer<ItemResource> Output;

    public final transient ResourceHandler<ItemResource> InputHandler;
    public final transient ResourceHandler<ItemResource> OutputHandler;

    private SquasherInventory(List<Quantified<ItemResource>> items, Optional<Identifier> recipeId) {
        _items = ItemResourceContainerBuilder.from(items)
                .onChange(this::onChanged)
                .build();
        SelectedRecipe = recipeId.orElse(null);

        // Slot 0 is the input and slots 1 to 9 the outputs, both viewing the same backing stacks.
        Input = _items.sliceTo(0, 1);
        Output = _items.sliceTo(1, 10);

        // The input handler only accepts insertion and the output handler only allows extraction.
        InputHandler = Input.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        OutputHandler = Output.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }

    public void onChanged() {

    }
}
