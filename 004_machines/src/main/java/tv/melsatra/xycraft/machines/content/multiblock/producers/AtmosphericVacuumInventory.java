/*
 * Holds the state of one machine instance: nine item slots and a single fluid tank, plus an
 * optional selected recipe. The codec saves the id, member positions, both containers, the tank
 * capacity and the recipe, and rebuilds the instance through the private constructor. Both
 * containers are exposed to the outside only as extract-only handlers, and each change is reported
 * to onChanged.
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

public class AtmosphericVacuumInventory extends IMultiBlockType.MachineInstance {

    //<editor-fold desc="Serialization">
    public static final MapCodec<AtmosphericVacuumInventory> CODEC = ProcessorFactories.Hybrid.producerCodec(
            AtmosphericVacuumInventory::new,
            IMultiBlockType.MachineInstance::id,
            IMultiBlockType.MachineInstance::memberPositions,
            data -> data.Items,
            data -> data.Fluids,
            data -> data.Fluids.getCapacity(0, FluidResource.EMPTY),
            data -> Optional.ofNullable(data.SelectedRecipe)
    );

    /**
     * Level-wide default for the tick system attachment, which owns no position: id 0, otherwise
     * the same as create(long).
     */
    public static AtmosphericVacuumInventory create() {
        return create(0L);
    }

    /**
     * Builds a fresh instance at the given position id with no member positions, nine empty item
     * slots, one empty fluid slot, the tank capacity from FluidUtils.inMilliBuckets(4) and no
     * recipe.
     */
    public static AtmosphericVacuumInventory create(long posId) {
        return new AtmosphericVacuumInventory(
                posId, new LongArraySet(),
                Quantified.EmptyItem.copyToList(9), Quantified.EmptyFluid.copyToList(1),
                FluidUtils.inMilliBuckets(4),
                Optional.empty()
        );
    }
    //</editor-fold>

    public @Nullable ResourceKey<Recipe<?>> SelectedRecipe;

    public final IResourceContainer<ItemResource> Items;
    public final IResourceContainer<FluidResource> Fluids;

    private AtmosphericVacuumInventory(
            final long id,
            final LongArraySet memberPositions,
            final List<Quantified<ItemResource>> items,
            final List<Quantified<FluidResource>> fluids,
            final int capacity,
            final Optional<ResourceKey<Recipe<?>>> recipeId
    ) {
        super(id, memberPositions);

        // Both containers are built from the given lists, so decoded contents are restored. The
        // fluid container alone gets the capacity limit.
        this.Items = ItemResourceContainerBuilder.from(items).onChange(this::onChanged).build();
        this.Fluids = FluidResourceContainerBuilder.from(fluids).capacity(capacity).onChange(this::onChanged).build();
        this.SelectedRecipe = recipeId.orElse(null);

        // These handlers wrap the whole containers as extract-only. This class defines no insert
        // handler.
        this.OutputItemHandler = Items.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
        this.OutputFluidHandler = Fluids.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }

    public void onChanged() {

    }

    /**
     * Derived in the constructor from the containers and left out of the codec, so they are
     * rebuilt on every decode.
     */
    public final transient ResourceHandler<ItemResource> OutputItemHandler;
    public final transient ResourceHandler<FluidResource> OutputFluidHandler;
}
