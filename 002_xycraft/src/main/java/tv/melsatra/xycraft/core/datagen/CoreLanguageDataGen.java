/*
 * Produces translation entries for one locale. It covers a name for each mapped core content
 * entry, fixed key-bind, UI, command and warning strings, tag names that exist for the locale, and
 * labels for client and server config options. addTranslations does all the generation. The
 * private debug helpers only log sorted tag ids by registry and add no entries.
 */
package tv.melsatra.xycraft.core.datagen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;

import tv.melsatra.xycraft.api.data.Tag;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.content.registries.CoreInput;
import tv.melsatra.xycraft.core.datagen.providers.BaseLanguageProvider;

public class CoreLanguageDataGen extends BaseLanguageProvider {
    /**
     * Used to pick each tag's display name for this provider's locale.
     */
    private final String locale;

    public CoreLanguageDataGen(PackOutput output, String modId, String locale) {
        super(output, modId, locale);
        this.locale = locale;
    }

    @Override
    protected void addTranslations() {
        // Hands each mapped content entry to handleLang before the fixed strings are added.
        CoreContent.Map.MappedContent.forEach(this::handleLang);
        add("key.category.xycraft.key_binds", "XyCraft Keybinds");
        add("xycraft.core.system.finished_reloading", "Reload has finished!");
        add("unit.xycraft.xynergy", "%s Xynergy");
        add("xycraft.warning.experimental", "Experimental: Feature Flag Enabled");
        add("gui.xycraft.slot.strict", "Strict Mode");
        // %1$s names the first argument explicitly, so translations can move it without breaking
        // the substitution.
        add("gui.xycraft.slot.strict.set", "Use %1$s to toggle Strict Mode");
        // Two %s placeholders filled in order, for example a system name followed by a tick count.
        add("xycraft.commands.system.frequency", "%s frequency is now set to %s tick(s)");
        add("xycraft.commands.system.enabled", "%s world tick system is now %s");
        add("description.xycraft.xynergy.consume", "Energy per action: %s");
        add(CoreInput.MAIN_CATEGORY.id().toLanguageKey(), "XyCraft");
        add(CoreInput.MODIFIER.getName(), "Modifier Key");
        add("jei.xycraft.recipe.general.requirement.locked", "Unresearched Recipe");
        add("client.xycraft_machines.xynergy.error.distance", "Nodes are too far apart.");

        for (var tag : Tag.TagList) {
            var tagName = tag.getName(locale);
            // A tag with no name for this locale gets no entry instead of an entry with a null
            // value.
            if (tagName == null) continue;
            add(tag.tag(), tagName);
        }

        // The spec is fetched once and passed with each client option, while section headers are
        // added as literal keys.
        var clientSpec = XyCore.ClientConfig.getSpec();
        add("config.client.xycraft_core.visuals", "Visuals");
        add(clientSpec, XyCore.ClientConfig.FluidUnit, "Fluid Unit");
        add(clientSpec, XyCore.ClientConfig.UIInterpolationSpeed, "UI Interpolation Rate");
        add(clientSpec, XyCore.ClientConfig.ActuatorPickupDelay, "Actuator Pickup Delay");

        // DEBUG SETTINGS
        add("config.client.xycraft_core.debug", "Debug Settings");
        add(clientSpec, XyCore.ClientConfig.ShowHiddenRecipes, "Show Hidden Recipes");
        add(clientSpec, XyCore.ClientConfig.ShowItemTags, "Show Item Tags");
        add(clientSpec, XyCore.ClientConfig.ShowReloadMessage, "Show Reload Message");

        // Server options are paired with the server spec, never the client one.
        var serverSpec = XyCore.ServerConfig.getSpec();
        add(serverSpec, XyCore.ServerConfig.Paradigm, "Energy Paradigm");
    }

    @SuppressWarnings("unused")
    private void debug() {
        var toSort = new ArrayList<>(Tag.TagList);
        // compareNamespaced orders ids by namespace and then by path, so the log groups tags by
        // mod.
        toSort.sort((o, o2) -> o.tag().location().compareNamespaced(o2.tag().location()));
        debugSpecific(toSort, Registries.ITEM);
        debugSpecific(toSort, Registries.BLOCK);
        debugSpecific(toSort, Registries.FLUID);
    }

    /**
     * Logs the ids of only those tags in the list that belong to the given registry, between
     * separator lines labeled with the registry id.
     */
    private void debugSpecific(List<Tag<?>> toSort, ResourceKey<? extends Registry<?>> key) {
        Debug.log("------------------------" + key.identifier());
        for (var it : toSort) {
            // The list mixes registries, so on the ITEM pass only item tags are printed.
            if (!it.tag().isFor(key)) continue;
            Debug.log(it.tag().location());
        }
        Debug.log("------------------------");
    }
}
