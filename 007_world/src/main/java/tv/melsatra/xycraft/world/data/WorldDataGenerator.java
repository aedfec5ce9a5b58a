/*
 * Registers the world module's data providers when GatherDataEvent fires on the mod bus. The
 * recipe provider is always added; tag and loot providers are added only for server data, and
 * language, block state and item model providers only for client data. Every provider writes to
 * the generator's shared pack output.
 */
package tv.melsatra.xycraft.world.data;

import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import tv.melsatra.xycraft.world.content.WorldContent;

@Mod.EventBusSubscriber(modid = "xycraft_world", bus = Mod.EventBusSubscriber.Bus.MOD)
public class WorldDataGenerator {

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        final var generator = event.getGenerator();
        final var output = generator.getPackOutput();
        final var lookup = event.getLookupProvider();
        final var existingFileHelper = event.getExistingFileHelper();

        // This sits outside the includeServer check, so recipes are produced in client-only runs
        // as well.
        generator.addProvider(true, new WorldRecipeDataGen(output));

        if (event.includeServer()) {
            final var blockTag = new WorldBlockTagDataGen(output, lookup, "xycraft_world", existingFileHelper);
            generator.addProvider(true, blockTag);
            // The item tag provider takes m_274426_ from this same blockTag instance, so blockTag
            // has to be built first and registered in the same run.
            generator.addProvider(true, new WorldItemTagDataGen(output, lookup, blockTag.m_274426_(), "xycraft_world", existingFileHelper));

            generator.addProvider(true, WorldBlockLoot.supplier(output));
        }

        if (event.includeClient()) {
            // One provider instance per locale code, all four under modid xycraft_world.
            generator.addProvider(true, new WorldLanguageDataGen(output, "xycraft_world", "en_us"));
            generator.addProvider(true, new WorldLanguageDataGen(output, "xycraft_world", "fi_fi"));
            generator.addProvider(true, new WorldLanguageDataGen(output, "xycraft_world", "en_au"));
            generator.addProvider(true, new WorldLanguageDataGen(output, "xycraft_world", "en_gb"));
            // Block states are driven by WorldContent.Map, the same collection that the block tag
            // and item model providers walk.
            generator.addProvider(true, new WorldBlockStateDataGen(output, WorldContent.Map, "xycraft_world", existingFileHelper));
            generator.addProvider(true, new WorldItemModelDataGen(output, "xycraft_world", existingFileHelper));
        }
    }
}
