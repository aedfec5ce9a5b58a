// Stand-in for the host's RegistryBuilder: builds a new (empty, writable) registry for a key.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryBuilder<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private boolean sync;
    private boolean registrationCheck = true;

    public RegistryBuilder(ResourceKey<? extends Registry<T>> registryKey) {
        this.registryKey = Objects.requireNonNull(registryKey);
    }

    public RegistryBuilder<T> sync(boolean sync) {
        this.sync = sync;
        return this;
    }

    /**
     * Only sync reaches the registry, while NeoForge's builder also applies a default key, max id,
     * callbacks and a registration check.
     */
    public Registry<T> create() {
        MappedRegistry<T> registry = new MappedRegistry<>(registryKey);
        registry.setSync(sync);
        return registry;
    }
}
