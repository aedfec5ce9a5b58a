// Stand-in for the host's RegistrySetBuilder: collects registry bootstraps and can run them into in-memory registries.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class RegistrySetBuilder {
    private final List<RegistryStub<?>> entries = new ArrayList<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.add(new RegistryStub<>(key, bootstrap));
        return this;
    }

    public List<? extends ResourceKey<? extends Registry<?>>> getEntryKeys() {
        return entries.stream().map(RegistryStub::key).toList();
    }

    /** Runs every bootstrap into a fresh registry; lookups of other registries come from {@code base} or are left unbound. */
    public HolderLookup.Provider build(HolderLookup.Provider base) {
        Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> built = new LinkedHashMap<>();
        for (RegistryStub<?> e : entries) built.put(e.key(), new MappedRegistry<>(e.key()));
        for (RegistryStub<?> e : entries) e.run(built, base);
        return HolderLookup.Provider.create(Stream.concat(
                built.values().stream().map(r -> (HolderLookup.RegistryLookup<?>) r),
                base.listRegistryKeys().filter(k -> !built.containsKey(k)).map(k -> base.lookupOrThrow(k))));
    }

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private record RegistryStub<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        @SuppressWarnings("unchecked")
        void run(Map<ResourceKey<? extends Registry<?>>, MappedRegistry<?>> built, HolderLookup.Provider base) {
            MappedRegistry<T> registry = (MappedRegistry<T>) built.get(key);
            bootstrap.run(new BootstrapContext<>() {
                @Override
                public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) { return registry.register(entryKey, value); }

                @Override
                public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> otherKey) {
                    MappedRegistry<S> other = (MappedRegistry<S>) built.get(otherKey);
                    if (other != null) return other;
                    Optional<? extends HolderGetter<S>> fromBase = base.lookup(otherKey);
                    // Lookups of registries that are neither built nor in base get unbound
                    // holders, and nothing later checks that they were bound, whereas the real
                    // builder fails the build on unbound references.
                    return fromBase.isPresent() ? fromBase.get() : new UnboundGetter<>();
                }
            });
        }
    }

    /** Hands out unbound references and empty tag sets for registries nobody built. */
    private static final class UnboundGetter<S> implements HolderGetter<S>, HolderOwner<S> {
        private final Map<ResourceKey<S>, Holder.Reference<S>> refs = new LinkedHashMap<>();
        private final Map<TagKey<S>, HolderSet.Named<S>> tags = new LinkedHashMap<>();

        @Override
        public Optional<Holder.Reference<S>> get(ResourceKey<S> key) {
            return Optional.of(refs.computeIfAbsent(key, k -> Holder.Reference.createStandAlone(this, k)));
        }

        @Override
        public Optional<HolderSet.Named<S>> get(TagKey<S> tag) {
            return Optional.of(tags.computeIfAbsent(tag, t -> new HolderSet.Named<>(this, t)));
        }
    }
}
