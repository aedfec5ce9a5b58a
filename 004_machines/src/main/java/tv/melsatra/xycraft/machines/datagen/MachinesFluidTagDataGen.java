/*
 * Builds fluid tag data for the xycraft_machines namespace. addTags puts Nitrogen and Steam in the
 * platform's gaseous tag and adds seventeen of the module's fluids to the platform's
 * hidden-from-recipe-viewers tag. Each group is passed to the inherited helper as a FluidContent
 * array.
 */
package tv.melsatra.xycraft.machines.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseFluidTagsProvider;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class MachinesFluidTagDataGen extends BaseFluidTagsProvider {
    public MachinesFluidTagDataGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup) {
        // The namespace matches the block tag provider.
        super(output, lookup, "xycraft_machines");
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        appendTagToBlock(Tags.Fluids.GASEOUS, new FluidContent[]{MachinesContent.Fluid.Nitrogen});
        // The list includes both gaseous fluids as well.
        appendTagToBlock(Tags.Fluids.HIDDEN_FROM_RECIPE_VIEWERS, new FluidContent[]{
                MachinesContent.Fluid.Nitrogen,
                MachinesContent.Fluid.Steam,
                MachinesContent.Fluid.SulfuricAcid,
                MachinesContent.Fluid.LiquidNitrogen,
                MachinesContent.Fluid.LiquidDye,
                MachinesContent.Fluid.Batter,
                MachinesContent.Fluid.CookingOil,
                MachinesContent.Fluid.Coolant,
                MachinesContent.Fluid.CrudeOil,
                MachinesContent.Fluid.CryoCoolant,
                MachinesContent.Fluid.HeavyOilResidue,
                MachinesContent.Fluid.SaltWater,
                MachinesContent.Fluid.ShakenMilk,
                MachinesContent.Fluid.SuperHeatedOre,
                MachinesContent.Fluid.Fuel,
                MachinesContent.Fluid.BioFuel,
                MachinesContent.Fluid.Resin
        });

        // Targets the same tag key as the Nitrogen call above, adding Steam as a second gaseous
        // entry.
        appendTagToBlock(Tags.Fluids.GASEOUS, new FluidContent[]{MachinesContent.Fluid.Steam});
    }
}
