// Stand-in for the host's DatapackBuiltinEntriesProvider: datagen of registry entries built by a RegistrySetBuilder.
package net.neoforged.neoforge.common.data;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final RegistrySetBuilder datapackEntriesBuilder;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, RegistrySetBuilder datapackEntriesBuilder, Set<String> modIds) {
        this.output = output;
        this.registries = registries;
        this.datapackEntriesBuilder = datapackEntriesBuilder;
        this.modIds = Set.copyOf(modIds);
    }

    /**
     * Runs the builder's bootstraps over the lookup and writes each entry of the mods' namespaces to
     * data/<namespace>/<registry path>/<path>.json; the host encodes them with the registry's codec, the stand-in
     * entries have none and are written as plain JSON.
     */
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(base -> {
            var built = datapackEntriesBuilder.build(base);
            java.util.List<CompletableFuture<?>> writes = new java.util.ArrayList<>();
            for (var registryKey : datapackEntriesBuilder.getEntryKeys()) {
                var paths = output.createRegistryElementsPathProvider(registryKey);
                built.lookupOrThrow(registryKey).listElements()
                        .filter(ref -> modIds.contains(ref.key().identifier().getNamespace()))
                        .forEach(ref -> writes.add(DataProvider.saveStable(cache, standin.PlainJson.of(ref.value()), paths.json(ref.key().identifier()))));
            }
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Registries";
    }
}
