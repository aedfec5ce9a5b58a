/*
 * Builds a plain item for a ContentMap. build registers the item under the content id, with
 * properties carrying its own registry key, wraps the holder in an ItemContent and records it in
 * the map's lists. It then applies the tab, condition, model path and names chosen earlier through
 * the setters.
 */
package tv.melsatra.xycraft.core.content.builder;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.ItemContent;

public class ItemContentRegistrationBuilder extends RegistrationContentBuilder<ItemContentRegistrationBuilder, ItemContent> {

    Function<Item.Properties, Item> _itemFactory;
    /**
     * Applied to the fresh properties after the registry key is set; identity by default.
     */
    private Function<Item.Properties, Item.Properties> _itemProperties = Function.identity();
    /**
     * Passed as-is to the content in build; hidden sets it to null.
     */
    protected DeferredHolder<CreativeModeTab, CreativeModeTab> Tab;
    /**
     * Folder prefix for the model path; left null, build sets no model path.
     */
    private String             _path;

    public ItemContentRegistrationBuilder(ContentMap map, String contentId, Function<Item.Properties, Item> factory) {
        super(map, contentId);
        _itemFactory = factory;
    }

    public ItemContentRegistrationBuilder hidden(){
        Tab = null;
        return this;
    }

    public ItemContentRegistrationBuilder inTab(@Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        Tab = tab;
        return this;
    }

    public ItemContentRegistrationBuilder withProperties(Function<Item.Properties, Item.Properties> itemProperties) {
        _itemProperties = itemProperties;
        return this;
    }

    @Override
    public ItemContentRegistrationBuilder withTextureId(String path) {
        _path = path;
        return this;
    }

    @Override
    public ItemContent build() {
        // The properties get the key <ModId>:<id> before the custom function runs, so they carry
        // the same id the item is registered under.
        final var item = ((DeferredItem<Item>) map.ItemMap
                .register(id, () -> _itemFactory.apply(
                                _itemProperties.apply(new Item.Properties()
                                        .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(map.ModId, id)))))));

        final var content = new ItemContent(item);

        // The content is recorded in the map before its tab, condition and names are set.
        map.ListOfItems.add(content);
        map.MappedContent.add(content);

        content.inTab(Tab);
        content.requires(condition);
        // Example: withTextureId("tools") with id wrench gives model path tools/wrench; getId
        // works on the holder before the item exists.
        if (_path != null) {
            content.withModelPath(_path + "/" + item.getId().getPath());
        }

        // Each stored localization is forwarded with its locale as a string.
        localizations.forEach((mcLocale, name) -> content.withName(mcLocale.toString(), name));

        return content;
    }
}
