/*
 * Shared base for machine inventories that hold both items and fluids. It builds one item
 * container and one capacity-bounded fluid container. It then cuts each container into input and
 * output slices, using the index and count pairs in an IOResult, and wraps each slice in a handler
 * with a fixed direction. Subclasses choose the sizes and the layout, and the recipe key is kept
 * here for the machine to read and update.
 */
package tv.melsatra.xycraft.machines.content.machines.inventory;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.ResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.FluidResourceContainerBuilder;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.content.systems.proto.IMachineData;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

public abstract class HybridData<TRecipe extends Recipe<?>>
        implements IMachineData.Hybrid<TRecipe>
{
    /**
     * Backing containers; every slice and handler below is built from these, so they have to exist
     * before the slicing steps run.
     */
    protected final ResourceContainer<ItemResource> _items;
    protected final ResourceContainer<FluidResource> _fluids;
    protected final int _capacity;
    /**
     * Null when no recipe is set; an empty Optional passed to the constructor ends up as null
     * here.
     */
    protected @Nullable ResourceKey<TRecipe> _recipeId;
    protected int test;

    /**
     * Marked transient; each constructor derives these from the backing containers and the IO
     * layout instead of taking them as arguments.
     */
    public final transient IResourceContainer<ItemResource> ItemInput;
    public final transient IResourceContainer<FluidResource> FluidInput;
    public final transient IResourceContainer<ItemResource> ItemOutput;
    public final transient IResourceContainer<FluidResource> FluidOutput;
    public final transient ResourceHandler<ItemResource> ItemInputHandler;
    public final transient ResourceHandler<FluidResource> FluidInputHandler;
    public final transient ResourceHandler<ItemResource> ItemOutputHandler;
    public final transient ResourceHandler<FluidResource> FluidOutputHandler;

    /**
     * Starts empty, with itemCount item entries and fluidCount fluid entries copied from the empty
     * quantities, for example 10 and 2 for the arc melter.
     */
    protected HybridData(int itemCount, int fluidCount, int capacity, Optional<ResourceKey<Recipe<?>>> recipeId, IOBuilder.IOResult io)
    {
        this(Quantified.EmptyItem.copyToList(itemCount), Quantified.EmptyFluid.copyToList(fluidCount), capacity, recipeId, io);
    }

    protected HybridData(List<Quantified<ItemResource>> items, List<Quantified<FluidResource>> fluids, int capacity, Optional<ResourceKey<Recipe<?>>> recipeId, IOBuilder.IOResult io)
    {
        _items = ItemResourceContainerBuilder.from(items).build();
        // The capacity bounds the fluid container; the item container gets no such limit here.
        _fluids = FluidResourceContainerBuilder.from(fluids).capacity(capacity).build();
        _capacity = capacity;
        // Unchecked cast from a key of any recipe type to this machine's recipe type; an empty
        // Optional becomes null.
        _recipeId = (ResourceKey<TRecipe>) recipeId.orElse(null);

        // Slices of the shared containers, exposed as insert-only inputs and extract-only outputs
        ItemInput = _items.slice(io.itemInputIndex(), io.itemInputCount());
        ItemOutput = _items.slice(io.itemOutputIndex(), io.itemOutputCount());
        FluidInput = _fluids.slice(io.fluidInputIndex(), io.fluidInputCount());
        FluidOutput = _fluids.slice(io.fluidOutputIndex(), io.fluidOutputCount());

        ItemInputHandler = ItemInput.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        FluidInputHandler = FluidInput.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        ItemOutputHandler = ItemOutput.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
        FluidOutputHandler = FluidOutput.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }

    public IResourceContainer<ItemResource> items()
    {
        return _items;
    }

    public IResourceContainer<FluidResource> fluids()
    {
        return _fluids;
    }

    public void setRecipeId(ResourceKey<TRecipe> id)
    {
        _recipeId = id;
    }

    public @Nullable ResourceKey<TRecipe> recipeId()
    {
        return _recipeId;
    }

    public int capacity()
    {
        return _capacity;
    }
}
