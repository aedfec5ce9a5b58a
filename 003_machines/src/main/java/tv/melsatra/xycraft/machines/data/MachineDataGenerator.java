package tv.melsatra.xycraft.machines.data;

import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import tv.melsatra.xycraft.machines.content.MachinesContent;

/**
 * Listens on the mod event bus, which is where GatherDataEvent is posted.
 */
@Mod.EventBusSubscriber(modid = "xycraft_machines", bus = Mod.EventBusSubscriber.Bus.MOD)
public class MachineDataGenerator {
    
    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        var generator            = event.getGenerator();
        var output               = generator.getPackOutput();
        var lookup               = event.getLookupProvider();
        var existingFileHelper   = event.getExistingFileHelper();
        
        // Recipes are added unconditionally, unlike the other server data, which is gated by
        // includeServer.
        generator.addProvider(true,
                new MachinesRecipeDataGen(output));
        
        if (event.includeServer()) {
            // Kept in a variable because the item tag provider below takes this provider's block
            // tag contents. It must therefore be built first.
            var blockTagsDataGen = new MachinesBlockTagDataGen(output, lookup, "xycraft_machines", existingFileHelper);
            generator.addProvider(event.includeServer(), blockTagsDataGen);
            generator.addProvider(event.includeServer(), new MachinesFluidTagDataGen(output, lookup, "xycraft_machines", existingFileHelper));
            generator.addProvider(event.includeServer(), new MachineItemTagDataGen(output, lookup, blockTagsDataGen.m_274426_(), "xycraft_machines", existingFileHelper));
            generator.addProvider(event.includeServer(), MachinesBlockLoot.supplier(output));
        }
        
        if (event.includeClient()) {
            // Only the en_us language file is generated.
            generator.addProvider(event.includeClient(), new MachineLanguageDataGen(output, "xycraft_machines", "en_us"));
            generator.addProvider(event.includeClient(), new MachineBlockStateDataGen(output, MachinesContent.Map, "xycraft_machines", existingFileHelper));
            generator.addProvider(event.includeClient(), new MachineItemModelDataGen(output, "xycraft_machines", existingFileHelper));
        }
    }
}
