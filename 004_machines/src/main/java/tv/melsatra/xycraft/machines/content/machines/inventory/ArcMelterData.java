/*
 * Holds the arc melter's inventory: ten item slots and two fluid tanks, split by a fixed IO
 * layout. The recipe input reads the first item input slot and the first fluid input tank.
 * Container building, slicing and handlers all come from HybridData, so this class only fixes the
 * sizes, the layout and the fluid capacity, and answers the recipe input queries.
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
import tv.melsatra.xycraft.machines.content.recipes.producers.arcmelter.ArcMelterRecipe;

public class ArcMelterData
    extends HybridData<ArcMelterRecipe>
    implements ArcMelterRecipe.Input
{
    /**
     * Serialization goes through the shared hybrid codec factory, which is handed this class's
     * constructor reference.
     */
    public static final CodecPair<ArcMelterData> CODECS = IMachineData.HybridFactory.hybridCodecsOf(ArcMelterData::new);

    /**
     * Item slot 0 is the input and slots 1 to 9 are the outputs, which fills the ten slots made by
     * the no-argument constructor; fluid tank 0 is the input and tank 1 the output.
     */
    private static final IOBuilder.IOResult io = IOBuilder.of()
                                                          .withItemInput(0, 1)
                                                          .withItemOutput(1, 9)
                                                          .withFluidInput(0, 1)
                                                          .withFluidOutput(1, 1)
                                                          .build();

    public ArcMelterData()
    {
        // Starts empty with no recipe; the fluid capacity comes from FluidUtils.inMilliBuckets(4).
        super(10, 2 ,FluidUtils.inMilliBuckets(4), Optional.empty(), io);
    }

    protected ArcMelterData(List<Quantified<ItemResource>> items, List<Quantified<FluidResource>> fluids, int capacity, Optional<ResourceKey<Recipe<?>>> recipeId)
    {
        super(items, fluids, capacity, recipeId, io);
    }

    @Override
    public Quantified<ItemResource> getInputItem() {
        return ItemInput.get(0);
    }

    @Override
    public Quantified<FluidResource> getInputFluid() {
        return FluidInput.get(0);
    }

    // The recipe id is not stored for this machine.
    @Override
    public void setRecipeId(ResourceKey<ArcMelterRecipe> id) {

    }
}
