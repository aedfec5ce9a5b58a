/*
 * Handles the client data-gather event and registers every core data provider. First it sets up a
 * builtin experimental datapack that holds only its feature-pack metadata. It then adds the block,
 * item and fluid tag providers, the en_us language provider and the model provider, all for
 * xycraft_core. The block tag provider is built before the item tag provider so that its
 * contentsGetter can be handed over.
 */
package tv.melsatra.xycraft.core.datagen;

import net.minecraft.data.metadata.PackMetadataGenerator;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseModelProvider;

@SuppressWarnings("unused")
@EventBusSubscriber(modid = "xycraft_core")
public class CoreDataGenerator {
    @SubscribeEvent
    public static void gatherData(final GatherDataEvent.Client event) {
        final var generator    = event.getGenerator();
        final var output       = generator.getPackOutput();
        final var lookup       = event.getLookupProvider();
        final var experimental = generator.getBuiltinDatapack(true, "xycraft", "experimental");
        // Binds the pack to the Experimental feature flag, so the pack only applies when that flag
        // is enabled.
        experimental.addProvider(o -> PackMetadataGenerator.forFeaturePack(o,
            Component.literal("Experimental features not intended for play yet"),
            FeatureFlagSet.of(CoreFeatures.Experimental)
        ));

        // Kept in a local variable because the item tag provider below needs its contentsGetter.
        final var blockTagGen = new CoreBlockTagDataGen(output, lookup, "xycraft_core");
        generator.addProvider(true, blockTagGen);
        generator.addProvider(
            true,
            new CoreItemTagsProvider(output, event.getLookupProvider(), blockTagGen.contentsGetter(), "xycraft_core")
        );
        generator.addProvider(true, new CoreFluidTagsProvider(output, lookup, "xycraft_core"));
        generator.addProvider(true, new CoreLanguageDataGen(output, "xycraft_core", "en_us"));
        // Uses the base provider with CoreContent.Map directly, the same setup
        // CoreBaseModelProvider wraps.
        generator.addProvider(true, new BaseModelProvider(output, "xycraft_core", CoreContent.Map));
    }
}
