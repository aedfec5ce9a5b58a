/*
 * Hooks the module into NeoForge client data generation. When the client gather event fires, it
 * registers recipe, block tag, item tag, loot, English language and model providers on the main
 * pack output, then seven extra resource packs. Each extra pack gets its own output folder, a pack
 * metadata provider and a model provider built from the given factory. The module name supplies
 * both the folder suffix and the pack description key, and the language provider defines those
 * pack.info keys, so the module strings here and there must match.
 */
package tv.melsatra.xycraft.override.datagen;

import com.google.common.base.CaseFormat;

import java.util.function.BiFunction;

import net.minecraft.DetectedVersion;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

import tv.melsatra.xycraft.core.datagen.providers.RecipeRunner;
import tv.melsatra.xycraft.override.datagen.packs.AE2PackModelProvider;
import tv.melsatra.xycraft.override.datagen.packs.GlassPackModelProvider;
import tv.melsatra.xycraft.override.datagen.packs.MekPackModelProvider;
import tv.melsatra.xycraft.override.datagen.packs.MetalPackModelProvider;
import tv.melsatra.xycraft.override.datagen.packs.OptionalPackModelProvider;
import tv.melsatra.xycraft.override.datagen.packs.PackMetaDataProvider;
import tv.melsatra.xycraft.override.datagen.packs.PackModelProvider;
import tv.melsatra.xycraft.override.datagen.packs.StonePackModelProvider;

@EventBusSubscriber(modid = "xycraft_override")
public class OverrideDataGenerator {
    @SubscribeEvent
    public static void gatherData(GatherDataEvent.Client event) {
        var generator = event.getGenerator();
        var output = generator.getPackOutput();
        var lookup = event.getLookupProvider();

        // Every addProvider call passes true, so each provider runs on every client data run.
        generator.addProvider(true, RecipeRunner.of(output, lookup, "xycraft_override", OverrideRecipeDataGen::new));

        // The block tag provider is built before the item tag generator because the item tag
        // generator is handed its contentsGetter(), the future holding the finished block tags.
        var blockTag = new OverrideBlockTagProvider(output, lookup, "xycraft_override");
        var itemTagGen = new OverrideItemTagDataGen(output, event.getLookupProvider(), blockTag.contentsGetter(), "xycraft_override");

        generator.addProvider(true, blockTag);
        generator.addProvider(true, itemTagGen);
        generator.addProvider(true, OverrideBlockLoot.supplier(output, lookup));
        generator.addProvider(true, new OverrideLanguageDataGen(output, "xycraft_override", "en_us"));
        generator.addProvider(true, new OverrideModelProvider(output));

        gatherExtraPack(generator, "glass", GlassPackModelProvider::new);
        gatherExtraPack(generator, "metal", MetalPackModelProvider::new);
        gatherExtraPack(generator, "stone", StonePackModelProvider::new);

        // ui, optional_mc and ae2 pass an explicit folder name because the automatic conversion
        // would give Ui, OptionalMc and Ae2 rather than UI, OptionalMC and AE2.
        gatherExtraPack(generator, "ui", "UI", PackModelProvider::new);
        gatherExtraPack(generator, "mekanism", MekPackModelProvider::new);
        gatherExtraPack(generator, "optional_mc", "OptionalMC", OptionalPackModelProvider::new);
        gatherExtraPack(generator, "ae2", "AE2", AE2PackModelProvider::new);
    }

    private static void gatherExtraPack(DataGenerator generator, String module, String moduleName, BiFunction<PackOutput, String, DataProvider> modelProviderFactory) {
        // With moduleName "Glass" the pack is written under
        // assets/xycraft_override/packs/OverridesGlass, so the pack ships inside the mod's own
        // assets.
        var testPack = generator.getPackOutput("assets/xycraft_override/packs/Overrides" + moduleName);
        // The description is the translatable key pack.info.<module>. The supported format range
        // comes from the running game's client resource pack version, so regenerating on a newer
        // game version updates the metadata.
        generator.addProvider(true, new PackMetaDataProvider(testPack, module).add(PackMetadataSection.CLIENT_TYPE, new PackMetadataSection(Component.translatable("pack.info." + module), DetectedVersion.BUILT_IN.packVersion(PackType.CLIENT_RESOURCES).minorRange())));
        // The model provider gets the same pack output and the lowercase module name, so its files
        // land in the same pack as its metadata.
        generator.addProvider(true, modelProviderFactory.apply(testPack, module));
    }

    /**
     * Derives the folder suffix by converting lower_underscore to UpperCamel; for example
     * "mekanism" becomes "Mekanism" and "optional_mc" would become "OptionalMc".
     */
    private static void gatherExtraPack(DataGenerator generator, String module, BiFunction<PackOutput, String, DataProvider> modelProviderFactory) {
        gatherExtraPack(generator, module, CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, module), modelProviderFactory);
    }
}
