/*
 * Holds the state of a refinery multiblock: eight item slots and four fluid tanks saved through
 * ProcessorFactories.Hybrid, with the selected recipe kept as a key. The constructor splits the
 * containers into input and output slices and wraps each slice in a handler. Input handlers are
 * insert only and output handlers extract only, so automation can only fill inputs and drain
 * outputs. As a RefineryRecipe.Input, it lets a recipe read item and fluid slots by index across
 * the full containers.
 */
package tv.melsatra.xycraft.machines.content.multiblock.producers;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.FluidResourceContainerBuilder;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.utils.resources.FluidUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.recipes.producers.refinery.RefineryRecipe;

public class RefineryInventory extends IMultiBlockType.MachineInstance implements RefineryRecipe.Input {
    /**
     * Getters are given in the Hybrid field order. The slices and handlers are not saved; the
     * constructor rebuilds them from Items and Fluids.
     */
    public static final MapCodec<RefineryInventory> CODEC = ProcessorFactories.Hybrid.producerCodec(RefineryInventory::new,
            IMultiBlockType.MachineInstance::id,
            IMultiBlockType.MachineInstance::memberPositions,
            data -> data.Items,
            data -> data.Fluids,
            data -> data._capacity,
            data -> Optional.ofNullable(data.SelectedRecipe)
    );

    public @Nullable ResourceKey<Recipe<?>> SelectedRecipe;

    public final IResourceContainer<ItemResource> Items;
    public final IResourceContainer<FluidResource> Fluids;

    /**
     * Stored so that CODEC can write back the capacity given to the fluid container.
     */
    private final int _capacity;

    public final transient IResourceContainer<ItemResource> InputItemA, InputItemB;
    public final transient IResourceContainer<ItemResource> OutputItemA, OutputItemB;
    public final transient IResourceContainer<FluidResource> InputFluidA, InputFluidB;
    public final transient IResourceContainer<FluidResource> OutputFluidA, OutputFluidB;

    public final transient ResourceHandler<ItemResource> InputItemAHandler, InputItemBHandler;
    public final transient ResourceHandler<ItemResource> OutputItemAHandler, OutputItemBHandler;
    public final transient ResourceHandler<FluidResource> InputFluidAHandler, InputFluidBHandler;
    public final transient ResourceHandler<FluidResource> OutputFluidAHandler, OutputFluidBHandler;

    /**
     * Level-wide default for the tick system attachment, which owns no position: id 0, otherwise
     * the same as create(long).
     */
    public static RefineryInventory create() {
        return create(0L);
    }

    public static RefineryInventory create(long posId) {
        // Creates eight item slots and four fluid slots, which the constructor's slices divide up
        // exactly, with fluid capacity FluidUtils.inMilliBuckets(4).
        return new RefineryInventory(posId, new LongArraySet(), Quantified.EmptyItem.copyToList(8), Quantified.EmptyFluid.copyToList(4), FluidUtils.inMilliBuckets(4), Optional.empty());
    }

    private RefineryInventory(long id, LongArraySet memberPositions, List<Quantified<ItemResource>> items, List<Quantified<FluidResource>> fluids, int capacity, Optional<ResourceKey<Recipe<?>>> recipeId) {
        super(id, memberPositions);
        Items = ItemResourceContainerBuilder.from(items)
                .onChange(this::onChanged)
                .build();
        Fluids = FluidResourceContainerBuilder.from(fluids)
                .capacity(capacity)
                .onChange(this::onChanged)
                .build();

        this._capacity = capacity;
        SelectedRecipe = recipeId.orElse(null);

        // Read as start and length, the item slices cover slots 0 to 7 exactly: slots 0 and 1 are
        // the two inputs, 2 to 4 are output A and 5 to 7 are output B, three slots each.
        InputItemA = Items.slice(0, 1);
        InputItemB = Items.slice(1, 1);
        OutputItemA = Items.slice(2, 3);
        OutputItemB = Items.slice(5, 3);

        // Each fluid slice is one tank: 0 and 1 are the inputs, 2 and 3 the outputs.
        InputFluidA = Fluids.slice(0, 1);
        InputFluidB = Fluids.slice(1, 1);
        OutputFluidA = Fluids.slice(2, 1);
        OutputFluidB = Fluids.slice(3, 1);

        // Inputs allow insertion only and outputs allow extraction only.
        this.InputItemAHandler = this.InputItemA.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.InputItemBHandler = this.InputItemB.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.OutputItemAHandler = this.OutputItemA.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
        this.OutputItemBHandler = this.OutputItemB.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
        this.InputFluidAHandler = this.InputFluidA.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.InputFluidBHandler = this.InputFluidB.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.OutputFluidAHandler = this.OutputFluidA.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
        this.OutputFluidBHandler = this.OutputFluidB.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }

    public void onChanged() {

    }

    @Override
    public Quantified<ItemResource> getInputItem(int index) {
        return Items.get(index);
    }

    @Override
    public Quantified<FluidResource> getInputFluid(int index) {
        return Fluids.get(index);
    }
}
