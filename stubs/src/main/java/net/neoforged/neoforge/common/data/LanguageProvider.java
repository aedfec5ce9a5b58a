// Stand-in for the host's LanguageProvider: collects translation key/value pairs for one locale.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonObject;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public abstract class LanguageProvider implements DataProvider {
    private final Map<String, String> data = new TreeMap<>();
    private final PackOutput output;
    private final String modid;
    private final String locale;

    public LanguageProvider(PackOutput output, String modid, String locale) {
        this.output = output;
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Unlike NeoForge, whose run calls addTranslations directly on every run, this stub goes
        // through getTranslations, which fills the map only while it is empty, so an earlier
        // getTranslations call or a second run does not add the keys twice.
        Map<String, String> translations = getTranslations();
        if (translations.isEmpty()) return CompletableFuture.completedFuture(null);
        JsonObject json = new JsonObject();
        translations.forEach(json::addProperty);
        Path path = output.getOutputFolder(PackOutput.Target.RESOURCE_PACK).resolve(modid).resolve("lang").resolve(locale + ".json");
        return DataProvider.saveStable(cache, json, path);
    }

    @Override
    public String getName() {
        return "Languages: " + locale + " for mod: " + modid;
    }

    /** Runs addTranslations (once) and returns the collected translations. */
    public Map<String, String> getTranslations() {
        if (data.isEmpty()) addTranslations();
        return Collections.unmodifiableMap(data);
    }

    public void add(String key, String value) {
        if (data.put(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
    }

    /** The name of a tag, under the key tag.<registry>.<namespace>.<path> with dots for slashes. */
    public void add(net.minecraft.tags.TagKey<?> tagKey, String name) {
        var registry = tagKey.registry().identifier();
        add(("tag." + (registry.getNamespace().equals("minecraft") ? "" : registry.getNamespace() + ".") + registry.getPath() + "."
                + tagKey.location().getNamespace() + "." + tagKey.location().getPath()).replace('/', '.'), name);
    }

    public void add(Block key, String name) {
        add(key.getDescriptionId(), name);
    }

    public void add(Item key, String name) {
        add(key.getDescriptionId(), name);
    }
}
