/*
 * Holds the ore tap's inventory: nine item slots and one fluid tank, all used as outputs. It
 * implements the hybrid machine data contract directly rather than through HybridData, and wraps
 * each whole container in an extract-only handler with no input side. create() builds a fresh
 * empty instance, and the codec pair rebuilds saved ones through the private constructor.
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
import tv.melsatra.xycraft.core.container.resources.builders.FluidResourceContainerBuilder;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.content.systems.proto.CodecPair;
import tv.melsatra.xycraft.core.content.systems.proto.IMachineData;
import tv.melsatra.xycraft.core.utils.resources.FluidUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;

public class OreTapData
        implements IMachineData.Hybrid<OreTapRecipe>
{
    /**
     * A fresh instance has nine empty item entries, one empty fluid entry, a fluid capacity from
     * FluidUtils.inMilliBuckets(8) and no recipe.
     */
    public static OreTapData create() {
        return new OreTapData(Quantified.EmptyItem.copyToList(9), Quantified.EmptyFluid.copyToList(1), FluidUtils.inMilliBuckets(8), Optional.empty());
    }

    public static final CodecPair<OreTapData> CODECS = IMachineData.HybridFactory.hybridCodecsOf(OreTapData::new);

    private final IResourceContainer<ItemResource> _items;
    private final IResourceContainer<FluidResource> _fluids;
    private final int _capacity;
    private @Nullable ResourceKey<OreTapRecipe> _recipeId;
    public final transient ResourceHandler<ItemResource> OutputItemHandler;
    public final transient ResourceHandler<FluidResource> OutputFluidHandler;

    /**
     * The recipeId argument is not kept, so _recipeId stays null for every instance.
     */
    private OreTapData(List<Quantified<ItemResource>> items, List<Quantified<FluidResource>> fluids, int capacity, Optional<ResourceKey<Recipe<?>>> recipeId)
    {
        _items = ItemResourceContainerBuilder.from(items).build();
        _fluids = FluidResourceContainerBuilder.from(fluids).capacity(capacity).build();
        _capacity = capacity;

        // Each whole container is exposed extract-only; neither resource gets an insert handler.
        OutputItemHandler = _items.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
        OutputFluidHandler = _fluids.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }

    public IResourceContainer<ItemResource> items()
    {
        return _items;
    }

    public IResourceContainer<FluidResource> fluids()
    {
        return _fluids;
    }

    // The recipe id is not stored for this machine.
    public void setRecipeId(ResourceKey<OreTapRecipe> id)
    {

    }

    /**
     * Always null here, since neither the constructor nor setRecipeId assigns the field.
     */
    public @Nullable ResourceKey<OreTapRecipe> recipeId()
    {
        return _recipeId;
    }

    public int capacity()
    {
        return _capacity;
    }
}
