/*
 * Registers one item for each constant of a color enum and returns the ItemContent entries in an
 * EnumMap keyed by color. Setters record the tab, a property transformer and a per-color callback.
 * build() registers a deferred supplier for each color under "<id>_<serializedName>", adds the
 * content to the shared item and mapped lists, applies localized names, tab and condition, and
 * then calls the consumer. The item itself is constructed only when the deferred supplier runs.
 */
package tv.melsatra.xycraft.core.content.builder;

import java.util.EnumMap;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.Util;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.content.ItemContent;

public class ColoredItemContentRegistrationBuilder<TColor extends Enum<TColor> & StringRepresentable & IColorSource> extends RegistrationContentBuilder<ColoredItemContentRegistrationBuilder<TColor>, EnumMap<TColor, ItemContent>> {

    private Function<Item.Properties, Item.Properties> _itemProperties = Function.identity();
    private final BiFunction<TColor, Item.Properties, Item> _itemFactory;

    private final Class<TColor> _class;
    /**
     * Stays null unless withTab is called, and is handed to inTab as is.
     */
    private DeferredHolder<CreativeModeTab, CreativeModeTab> _tab;
    /**
     * No-op by default; it is called last for each color, after tab and condition are applied.
     */
    private BiConsumer<TColor, ItemContent> _contentConsumer = (type, content) -> {};

    public ColoredItemContentRegistrationBuilder(ContentMap map, Class<TColor> c, String id, BiFunction<TColor, Item.Properties, Item> factory) {
        super(map, id);
        _itemFactory = factory;
        _class = c;
    }

    public ColoredItemContentRegistrationBuilder<TColor> withTab(@Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        _tab = tab;
        return this;
    }

    public ColoredItemContentRegistrationBuilder<TColor> withProperties(Function<Item.Properties, Item.Properties> itemProperties) {
        _itemProperties = itemProperties;
        return this;
    }

    public ColoredItemContentRegistrationBuilder<TColor> withConsumer(BiConsumer<TColor, ItemContent> contentConsumer) {
        _contentConsumer = contentConsumer;
        return this;
    }

    @Override
    public EnumMap<TColor, ItemContent> build() {
        // Util.make builds the EnumMap over _class, fills it and returns it.
        return Util.make(new EnumMap<>(_class), map -> {
            for (var color : _class.getEnumConstants()) {
                // Example: id "dye" and serialized name "blue" register "dye_blue", and setId uses
                // the same key so the two stay consistent.
                var content = new ItemContent(this.map.ItemMap.register(
                        id + "_" + color.getSerializedName(), () -> _itemFactory.apply(
                                color, _itemProperties.apply(new Item.Properties()).setId(
                                        ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(this.map.ModId, id + "_" + color.getSerializedName()))
                                )
                        )
                ));
                // The content joins the shared lists before its names, tab and condition are set,
                // so those lists hold the same object that is configured below.
                this.map.ListOfItems.add(content);
                this.map.MappedContent.add(content);

                // Filled with toString(), the same readable color name the block builder
                // uses.
                localizations.forEach((mcLocale, name) -> content.withName(mcLocale.toString(), name.formatted(color.toString())));

                // The map entry is added before inTab and requires, but these calls change the
                // same object, so the map sees their effects.
                map.put(color, content);
                content.inTab(_tab);
                content.requires(condition);
                _contentConsumer.accept(color, content);
            }
        });
    }
}
