// Stand-in for the host's TagsProvider: collects tag builders per tag key (writes one JSON file per tag).
package net.minecraft.data.tags;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagBuilder;
import net.minecraft.tags.TagKey;

public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final String modId;
    protected final Map<Identifier, TagBuilder> builders = new LinkedHashMap<>();
    private final CompletableFuture<TagLookup<T>> contents = new CompletableFuture<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        this.pathProvider = output.createRegistryTagsPathProvider(registryKey);
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagBuilder getOrCreateRawBuilder(TagKey<T> tag) { return builders.computeIfAbsent(tag.location(), id -> TagBuilder.create()); }

    public CompletableFuture<TagLookup<T>> contentsGetter() { return contents; }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return lookupProvider.thenAccept(provider -> {
            builders.clear();
            addTags(provider);
            contents.complete(tag -> Optional.ofNullable(builders.get(tag.location())));
        }).thenCompose(_ -> CompletableFuture.allOf(builders.entrySet().stream().map(e -> {
            var values = new com.google.gson.JsonArray();
            for (var entry : e.getValue().build()) {
                String id = (entry.tag() ? "#" : "") + entry.id();
                if (entry.isRequired()) {
                    values.add(id);
                } else {
                    var optional = new com.google.gson.JsonObject();
                    optional.addProperty("id", id);
                    optional.addProperty("required", false);
                    values.add(optional);
                }
            }
            var json = new com.google.gson.JsonObject();
            if (e.getValue().isReplace()) json.addProperty("replace", true);
            json.add("values", values);
            return DataProvider.saveStable(output, json, pathProvider.json(e.getKey()));
        }).toArray(CompletableFuture[]::new)));
    }

    @Override
    public String getName() { return "Tags for " + registryKey.identifier() + " mod id " + modId; }

    @FunctionalInterface
    public interface TagLookup<T> extends Function<TagKey<T>, Optional<TagBuilder>> {
    }
}
