/*
 * Wraps one deferred item registration with the settings used to generate its model and names: a
 * model path, a custom-model flag, per-locale names, a creative tab and an availability condition.
 * The constructor seeds the model path and the en_us name from the registry id's path, so an item
 * has usable defaults with no further calls, and the fluent methods overwrite those defaults and
 * return this for chaining.
 */
package tv.melsatra.xycraft.core.content;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jspecify.annotations.Nullable;

public class ItemContent implements IContent.WithItem<ItemContent> {

    private final DeferredItem<Item> _registryItem;

    private String _modelPath;
    private final HashMap<String, String> _localizations = new HashMap<>();
    private boolean _customItemModel;
    private @Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> _tab;
    private Identifier textureId;

    public ItemContent(DeferredItem<Item> item) {
        _registryItem = item;
        // For an id with path copper_gear, for example, the model path starts as copper_gear until
        // withModelPath or usesTempModel changes it.
        _modelPath = item.getId().getPath();
        // Placeholder English name equal to the raw id path; withName("en_us", ...) or the
        // one-argument withName replaces it.
        _localizations.put("en_us", item.getId().getPath());
    }

    public ItemContent usesTempModel() {
        // Points the model at the shared path temp instead of the item's own.
        return withModelPath("temp");
    }

    public ItemContent withCustomItemModel() {
        _customItemModel = true;
        return this;
    }

    public ItemContent withModelPath(String modelPath) {
        _modelPath = modelPath;
        return this;
    }

    @Override
    public ItemContent withName(String locale, String localizedName) {
        _localizations.put(locale, localizedName);
        return this;
    }

    private BooleanSupplier _requirement = () -> true;

    @Override
    public ItemContent requires(BooleanSupplier requirement) {
        _requirement = requirement;
        return this;
    }

    @Override
    public boolean hasPrerequisites() {
        return _requirement.getAsBoolean();
    }

    @Override
    public Identifier id() {
        return _registryItem.getId();
    }

    @Override
    public Holder<Item> itemHolder() {
        // Returns the registry delegate holder rather than the DeferredItem itself, unlike
        // BlockContent.
        return _registryItem.getDelegate();
    }

    @Override
    public @Nullable String getLocalizedName(String locale) {
        return _localizations.get(locale);
    }

    public boolean hasCustomItemModel() { return _customItemModel; }

    public String modelPath() { return _modelPath; }

    @Override
    public Identifier textureId() {
        return textureId;
    }

    @Override
    public @Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab() {
        return _tab;
    }

    @Override
    public ItemContent inTab(DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        _tab = tab;
        return this;
    }
}
