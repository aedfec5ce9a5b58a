/*
 * Produces the world module's translations for a single locale. addTranslations runs every
 * registered block and item wrapper through an overloaded handleLang, which adds a name only when
 * the wrapper supplies one for the stored locale. It then adds fixed English strings for creative
 * tab titles and two chemicals.
 */
package tv.melsatra.xycraft.world.datagen;

import net.minecraft.data.PackOutput;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseLanguageProvider;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class WorldLanguageDataGen extends BaseLanguageProvider {
    /**
     * Kept so the handleLang overloads can ask each wrapper for its name in this provider's
     * language.
     */
    private final String locale;

    public WorldLanguageDataGen(PackOutput output, String modId, String locale) {
        super(output, modId, locale);
        this.locale = locale;
    }

    @Override
    protected void addTranslations() {
        // Each method reference binds to the handleLang overload that matches the list's element
        // type: BlockContent for blocks, ItemContent for items.
        WorldContent.Map.ListOfBlocks.forEach(this::handleLang);
        WorldContent.Map.ListOfItems.forEach(this::handleLang);

        // These literal strings are added whatever the locale, so every locale instance writes the
        // same English text for these keys.
        add("item_group.xycraft_world", "XyCraft World Gen");
        add("item_group.xycraft_world_decorative", "XyCraft Decorations");
        add("item_group.xycraft_world_colorable", "XyCraft Colorable Blocks");

        add("chemical.xycraft_world.dirty_aluminum_slurry", "Dirty Aluminum Slurry");
        add("chemical.xycraft_world.clean_aluminum_slurry", "Clean Aluminum Slurry");
    }

    private void handleLang(BlockContent wrapper) {
        var name = wrapper.getLocalizedName(locale);
        // A null name means the wrapper has no translation for this locale. No key is added,
        // instead of writing an empty or missing entry.
        if (name != null) add(wrapper.block(), name);
    }

    private void handleLang(ItemContent wrapper) {
        var name = wrapper.getLocalizedName(locale);
        if (name != null) add(wrapper.item(), name);
    }
}
