// Stand-in for the host's CommandBuildContext: registry lookups and enabled features for building commands.
package net.minecraft.commands;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

public interface CommandBuildContext extends HolderLookup.Provider {
    FeatureFlagSet enabledFeatures();

    static CommandBuildContext simple(HolderLookup.Provider lookup, FeatureFlagSet features) {
        return new CommandBuildContext() {
            @Override public FeatureFlagSet enabledFeatures() { return features; }
            @Override public Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() { return lookup.listRegistryKeys(); }

            // Lookups pass through unfiltered here; the host filters each registry lookup by the
            // enabled features.
            @Override
            public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return lookup.lookup(key); }
        };
    }
}
