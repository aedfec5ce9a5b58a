/*
 * Writes the English language entries. The inherited handleLang names each block and item in the
 * module's content lists. The rest adds connected texture tooltips for two blocks, the creative
 * tab title and a description for each extra resource pack.
 */
package tv.melsatra.xycraft.override.datagen;

import net.minecraft.data.PackOutput;

import tv.melsatra.xycraft.core.datagen.providers.BaseLanguageProvider;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;

public class OverrideLanguageDataGen extends BaseLanguageProvider {
    public OverrideLanguageDataGen(PackOutput output, String modid, String locale) {
        super(output, modid, locale);
    }

    @Override
    protected void addTranslations() {
        OverrideContent.Map.ListOfBlocks.forEach(content -> handleLang(content));
        OverrideContent.Map.ListOfItems.forEach(content -> handleLang(content));

        addToolTip(OverrideContent.Block.SmoothSmoothStone, "Has connected texture");
        addToolTip(OverrideContent.Block.SmoothPolishedTuff, "Has connected texture");

        // Each pack.info.<module> key must match a module string passed to gatherExtraPack in
        // OverrideDataGenerator, which builds that pack's description from the key. A key missing
        // here would show up raw in the pack list.
        add("item_group.xycraft_override", "XyCraft Override");
        add("pack.info.glass", "Alternate glass textures. Move to the bottom to disable");
        add("pack.info.metal", "Alternate metal textures. Move to the bottom to disable");
        add("pack.info.stone", "Alternate stone textures. Move to the bottom to disable");
        add("pack.info.ui", "Alternate UI textures. Move to the bottom to disable");
        add("pack.info.mekanism", "Alternate Mekanism textures. Move to the bottom to disable");
        add("pack.info.optional_mc", "Optional Minecraft texture overrides. Move to the bottom to disable");
        add("pack.info.ae2", "Alternate AE2 textures. Move to the bottom to disable");
    }
}
