/*
 * Generates the language file for one locale. It registers a display name for each block and item
 * listed in WorldContent.Map, taking each name from the content wrapper for this locale, plus a
 * creative tab title.
 */
package tv.melsatra.xycraft.world.data;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.crafting.conditions.IConditionBuilder;
import net.minecraftforge.common.data.LanguageProvider;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.world.content.WorldContent;

public class WorldLanguageDataGen extends LanguageProvider implements IConditionBuilder {
    /**
     * Kept so handleLang can ask each wrapper for its name in this provider's locale.
     */
    private final String locale;

    public WorldLanguageDataGen(PackOutput output, String modid, String locale) {
        super(output, modid, locale);
        this.locale = locale;
    }

    @Override
    protected void addTranslations() {
        // LanguageProvider throws if the same key is added twice, so each block and item may
        // appear only once across both lists.
        WorldContent.Map.ListOfBlocks.forEach(this::handleLang);
        WorldContent.Map.ListOfItems.forEach(this::handleLang);

        // Section sign used as the formatting code prefix
        char L = '\u00a7';
        // The tab title is the same fixed English text whatever the locale.
        add("itemGroup.xycraft_world", "XyCraft World");
    }

    private void handleLang(BlockContent wrapper) {
        add(wrapper.block(), wrapper.getLocalizedName(locale));
    }

    private void handleLang(ItemContent wrapper) {
        add(wrapper.item(), wrapper.getLocalizedName(locale));
    }
}
