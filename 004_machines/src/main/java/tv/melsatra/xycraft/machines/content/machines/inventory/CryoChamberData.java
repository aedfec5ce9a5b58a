/*
 * Holds the cryo chamber's inventory with the same ten-slot, two-tank layout as the arc melter,
 * and exposes it as a cryo chamber recipe input. Construction, slicing and handlers come from
 * HybridData; this class sets the sizes, a capacity from inMilliBuckets(5) and the recipe input
 * accessors.
 */
package tv.melsatra.xycraft.machines.content.machines.inventory;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.content.systems.proto.CodecPair;
import tv.melsatra.xycraft.core.content.systems.proto.IMachineData;
import tv.melsatra.xycraft.core.utils.resources.FluidUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.recipes.producers.cryochamber.CryoChamberRecipe;

public class CryoChamberData
    extends HybridData<CryoChamberRecipe>
    implements CryoChamberRecipe.Input
{
    public static final CodecPair<CryoChamberData> CODECS = IMachineData.HybridFactory.hybridCodecsOf(CryoChamberData::new);

    /**
     * Slot layout: item 0 is the input, items 1 to 9 are outputs, fluid 0 is the input and fluid 1
     * the output.
     */
    private static final IOBuilder.IOResult io = IOBuilder.of()
                                                          .withItemInput(0, 1)
                                                          .withItemOutput(1, 9)
                                                          .withFluidInput(0, 1)
                                                          .withFluidOutput(1, 1)
                                                          .build();

    public CryoChamberData()
    {
        super(10, 2 ,FluidUtils.inMilliBuckets(5), Optional.empty(), io);
    }

    private CryoChamberData(List<Quantified<ItemResource>> items, List<Quantified<FluidResource>> fluids, int capacity, Optional<ResourceKey<Recipe<?>>> recipeId) {
        super(items, fluids, capacity, recipeId, io);
    }

    /**
     * Reports a fixed heat value of zero, whatever the inventory holds.
     */
    @Override
    public long getHeatValue()
    {
        return 0;
    }

    /**
     * Reads the backing item container directly. Because the item input slice starts at index 0,
     * this is the same slot that ItemInput.get(0) would give; the fluid accessor below relies on
     * the same fact.
     */
    @Override
    public Quantified<ItemResource> getInputItem() {
        return _items.get(0);
    }

    @Override
    public Quantified<FluidResource> getInputFluid() {
        return _fluids.get(0);
    }
}
