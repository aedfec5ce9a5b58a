// Stand-in for the host's VanillaRegistries: the registry lookup a data run hands its providers. The built-in
// registries are the real ones; the data-driven ones (enchantments, biomes, ...) come from the vanilla data pack,
// which the stand-in does not have, so their lookups hand out unbound references and empty tag sets by key.
package net.minecraft.data.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class VanillaRegistries {
    private VanillaRegistries() {
    }

    public static HolderLookup.Provider createLookup() {
        Map<ResourceKey<? extends Registry<?>>, HolderLookup.RegistryLookup<?>> lookups = new LinkedHashMap<>();
        BuiltInRegistries.REGISTRY.forEach(registry -> lookups.put(registry.key(), registry));
        return new HolderLookup.Provider() {
            @Override
            public Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() { return lookups.keySet().stream(); }

            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                synchronized (lookups) {
                    return Optional.of((HolderLookup.RegistryLookup<T>) lookups.computeIfAbsent(key, k -> new DataRegistryLookup(k)));
                }
            }
        };
    }

    /** A data-driven registry without its entries: every key and tag is found, unbound. */
    private static final class DataRegistryLookup<T> implements HolderLookup.RegistryLookup<T>, HolderOwner<T> {
        private final ResourceKey<? extends Registry<? extends T>> key;
        private final Map<ResourceKey<T>, Holder.Reference<T>> refs = new LinkedHashMap<>();
        private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

        DataRegistryLookup(ResourceKey<? extends Registry<? extends T>> key) { this.key = key; }

        @Override public ResourceKey<? extends Registry<? extends T>> key() { return key; }

        @Override public Stream<Holder.Reference<T>> listElements() { return Stream.empty(); }

        @Override public Stream<HolderSet.Named<T>> listTags() { return Stream.empty(); }

        @Override
        public synchronized Optional<Holder.Reference<T>> get(ResourceKey<T> entry) {
            return Optional.of(refs.computeIfAbsent(entry, k -> Holder.Reference.createStandAlone(this, k)));
        }

        @Override
        public synchronized Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
            return Optional.of(tags.computeIfAbsent(tag, t -> new HolderSet.Named<>(this, t)));
        }
    }
}
