/*
 * Generates item models for the machines content. Blocks and items in MachinesContent.Map that
 * report no custom item model each get one through the one-argument customModel. Six machine
 * blocks then have their items pointed at their block models.
 */
package tv.melsatra.xycraft.machines.data;

import java.util.function.Predicate;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.data.ItemModelDataGen;
import tv.melsatra.xycraft.machines.content.MachinesContent;

public class MachineItemModelDataGen extends ItemModelDataGen {
    
    public MachineItemModelDataGen(PackOutput output, String modid, ExistingFileHelper fileHelper) {
        super(output, modid, fileHelper);
    }
    
    @Override
    protected void registerModels() {
        // Predicate.not keeps only entries whose hasCustomItemModel is false, so entries with a
        // custom item model skip this generic pass.
        MachinesContent.Map.ListOfBlocks.stream()
                .filter(Predicate.not(BlockContent::hasCustomItemModel))
                .forEach(this::customModel);
    
        // Same filter for the item list, using ItemContent's hasCustomItemModel.
        MachinesContent.Map.ListOfItems.stream()
                .filter(Predicate.not(ItemContent::hasCustomItemModel))
                .forEach(this::customModel);
    
        // modLoc puts the path in this provider's mod namespace. A modelPath() of, say,
        // "fabricator" makes the item reuse the block model at <modid>:block/fabricator.
        customModel(MachinesContent.Fabricator.item(),      modLoc("block/" + MachinesContent.Fabricator.modelPath()));
        customModel(MachinesContent.FluidVoid.item(),       modLoc("block/" + MachinesContent.FluidVoid.modelPath()));
        customModel(MachinesContent.WaterBlock.item(),      modLoc("block/" + MachinesContent.WaterBlock.modelPath()));
        customModel(MachinesContent.ResinBlock.item(),      modLoc("block/" + MachinesContent.ResinBlock.modelPath()));
        customModel(MachinesContent.Planter.item(),         modLoc("block/" + MachinesContent.Planter.modelPath()));
        customModel(MachinesContent.IgnitionPlate.item(),   modLoc("block/" + MachinesContent.IgnitionPlate.modelPath()));
    }
}
