/*
 * Holds the state of one blending machine instance: eleven item slots and three fluid slots, split
 * into two item inputs, an item output range, two fluid inputs and a fluid output. The codec saves
 * the id, member positions, both backing containers, the capacity and the optional recipe, and
 * decoding rebuilds every view through the private constructor. The slices share the backing
 * containers, and each slice is wrapped in a handler that allows only insertion for inputs and
 * only extraction for outputs. Changes from either container are reported to onChanged.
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

public class BlenderInventory extends IMultiBlockType.MachineInstance {
    //<editor-fold desc="Serialization">
    public static final MapCodec<BlenderInventory> CODEC = ProcessorFactories.Hybrid.producerCodec(
            BlenderInventory::new,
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
    public static BlenderInventory create() {
        return create(0L);
    }

    /**
     * Builds an empty instance at the given position id with eleven item slots, three fluid slots,
     * the FluidUtils.inMilliBuckets(4) capacity and no recipe. The slot counts must cover the
     * highest slice bound in the constructor.
     */
    public static BlenderInventory create(long posId) {
        return new BlenderInventory(
                posId, new LongArraySet(),
                Quantified.EmptyItem.copyToList(11), Quantified.EmptyFluid.copyToList(3),
                FluidUtils.inMilliBuckets(4),
                Optional.empty()
        );
    }
    //</editor-fold>

    public @Nullable ResourceKey<Recipe<?>> SelectedRecipe;

    /**
     * Backing containers that the codec saves. The public slices below are views into them.
     */
    private final IResourceContainer<ItemResource> _items;
    private final IResourceContainer<FluidResource> _fluids;
    public final transient IResourceContainer<ItemResource> ItemInputA;
    public final transient IResourceContainer<ItemResource> ItemInputB;
    public final transient IResourceContainer<ItemResource> ItemOutput;

    public final transient IResourceContainer<FluidResource> FluidInputA;
    public final transient IResourceContainer<FluidResource> FluidInputB;
    public final transient IResourceContainer<FluidResource> FluidOutput;

    public final transient ResourceHandler<ItemResource> ItemInputAHandler;
    public final transient ResourceHandler<ItemResource> ItemInputBHandler;
    public final transient ResourceHandler<ItemResource> ItemOutputHandler;

    public final transient ResourceHandler<FluidResource> FluidInputAHandler;
    public final transient ResourceHandler<FluidResource> FluidInputBHandler;
    public final transient ResourceHandler<FluidResource> FluidOutputHandler;

    /**
     * Kept so the codec can write the capacity back, because it isn't read from the container
     * here.
     */
    private final int _capacity;

    private BlenderInventory(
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

        // sliceTo takes a start and an end index. With eleven slots this gives item input A slot
        // 0, input B slot 1, and output slots 2 through 10, which fills the container exactly.
        this.ItemInputA = _items.sliceTo(0, 1);
        this.ItemInputB = _items.sliceTo(1, 2);
        this.ItemOutput = _items.sliceTo(2, 11);

        // The three fluid slots split one each: input A, input B and output.
        this.FluidInputA = _fluids.sliceTo(0, 1);
        this.FluidInputB = _fluids.sliceTo(1, 2);
        this.FluidOutput = _fluids.sliceTo(2, 3);

        // Input slices accept only insertion and output slices allow only extraction, so
        // automation can't pull inputs or push into outputs.
        this.ItemInputAHandler = ItemInputA.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.ItemInputBHandler = ItemInputB.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.ItemOutputHandler = ItemOutput.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);

        this.FluidInputAHandler = FluidInputA.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.FluidInputBHandler = FluidInputB.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        this.FluidOutputHandler = FluidOutput.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }

    public void onChanged() {

    }
}
