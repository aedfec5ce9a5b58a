/*
 * Holds the state of one centrifuge machine instance: seven item slots and three fluid slots,
 * split into one item input, two output ranges of three items, one fluid input and two fluid
 * outputs. The codec saves the id, member positions, backing containers, capacity and optional
 * recipe, and decoding rebuilds the views. It also serves as the centrifuge recipe input, which
 * reads the first slot of each input slice. Input handlers allow only insertion and output
 * handlers allow only extraction.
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
import tv.melsatra.xycraft.machines.content.recipes.producers.centrifuge.CentrifugeRecipe;

public class CentrifugeInventory extends IMultiBlockType.MachineInstance implements CentrifugeRecipe.Input {
    //<editor-fold desc="Serialization">
    public static final MapCodec<CentrifugeInventory> CODEC = ProcessorFactories.Hybrid.producerCodec(
            CentrifugeInventory::new,
            IMultiBlockType.MachineInstance::id,
            IMultiBlockType.MachineInstance::memberPositions,
            data -> data._items,
            data -> data._fluids,
            data -> data._capacity,
            data -> Optional.ofNullable(data.SelectedRecipe)
    );

    /**
     * Level-wide default for the tick system attachment, which owns no position: id 0, otherwise
     * the same as create(long).
     */
    public static CentrifugeInventory create() {
        return create(0L);
    }

    /**
     * Builds an empty instance at the given position id with seven item slots and three fluid
     * slots. That is exactly the number the slices in the constructor cover.
     */
    public static CentrifugeInventory create(long posId) {
        return new CentrifugeInventory(
                posId, new LongArraySet(),
                Quantified.EmptyItem.copyToList(7), Quantified.EmptyFluid.copyToList(3),
                FluidUtils.inMilliBuckets(4),
                Optional.empty()
        );
    }
    //</editor-fold>

    public @Nullable ResourceKey<Recipe<?>> SelectedRecipe;

    /**
     * Backing containers that the codec saves. Every public slice below views a range of these.
     */
    private final IResourceContainer<ItemResource> _items;
    private final IResourceContainer<FluidResource> _fluids;
    public final transient IResourceContainer<ItemResource> InputItem;
    public final transient IResourceContainer<ItemResource> OutputItemA;
    public final transient IResourceContainer<ItemResource> OutputItemB;

    public final transient IResourceContainer<FluidResource> InputFluid;
    public final transient IResourceContainer<FluidResource> OutputFluidA;
    public final transient IResourceContainer<FluidResource> OutputFluidB;

    public final transient ResourceHandler<ItemResource> InputItemHandler;
    public final transient ResourceHandler<ItemResource> OutputItemAHandler;
    public final transient ResourceHandler<ItemResource> OutputItemBHandler;

    public final transient ResourceHandler<FluidResource> InputFluidHandler;
    public final transient ResourceHandler<FluidResource> OutputFluidAHandler;
    public final transient ResourceHandler<FluidResource> OutputFluidBHandler;

    /**
     * Stored so the codec can write the capacity back.
     */
    private final int _capacity;

    private CentrifugeInventory(
            final long id,
            final LongArraySet memberPositions,
            final List<Quantified<ItemResource>> items,
            final List<Quantified<FluidResource>> fluids,
            final int capacity,
            final Optional<ResourceKey<Recipe<?>>> recipeId
    ) {
        super(id, memberPositions);

        this._items = ItemResourceContainerBuilder.from(items).onChange(this::onChanged).build();
        this._fluids = FluidResourceContainerBuilder.from(fluids).capacity(capacity).onChange(this::onChanged).build();
        this._capacity = capacity;
        this.SelectedRecipe = recipeId.orElse(null);

        // slice here takes a start and a length, unlike sliceTo in the other inventories. Input is
        // slot 0, output A is slots 1 to 3, and output B starts at 4 with length 3, covering slots
        // 4 to 6.
        this.InputItem = _items.slice(0, 1);
        this.OutputItemA = _items.slice(1, 3);
        this.OutputItemB = _items.slice(4, 3);

        // Each fluid role gets one slot: input 0, output A 1, output B 2.
        this.InputFluid = _fluids.slice(0, 1);
        this.OutputFluidA = _fluids.slice(1, 1);
        this.OutputFluidB = _fluids.slice(2, 1);

        // Inputs accept only insertion and outputs allow only extraction, so piping can't remove
        // unprocessed input or fill the output slots.
        this.InputItemHandler = InputItem.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.OutputItemAHandler = OutputItemA.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
        this.OutputItemBHandler = OutputItemB.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);

        this.InputFluidHandler = InputFluid.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.OutputFluidAHandler = OutputFluidA.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
        this.OutputFluidBHandler = OutputFluidB.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }

    public void onChanged() {

    }

    @Override
    public Quantified<ItemResource> getInputItem() {
        // Index 0 is relative to the slice, which is the item container's slot 0.
        return InputItem.get(0);
    }

    @Override
    public Quantified<FluidResource> getInputFluid() {
        // Returns the single fluid input slot, which is slot 0 of the fluid container.
        return InputFluid.get(0);
    }
}
