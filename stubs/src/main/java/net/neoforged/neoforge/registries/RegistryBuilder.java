// Stand-in for the host's RegistryBuilder: builds a new (empty, writable) registry for a key.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import org.jspecify.annotations.Nullable;

public class RegistryBuilder<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private boolean sync;
    private @Nullable Identifier defaultKey;
    private int maxId = Integer.MAX_VALUE - 1;
    private boolean registrationCheck = true;

    public RegistryBuilder(ResourceKey<? extends Registry<T>> registryKey) {
        this.registryKey = Objects.requireNonNull(registryKey);
    }

    public RegistryBuilder<T> sync(boolean sync) {
        this.sync = sync;
        return this;
    }

    public RegistryBuilder<T> defaultKey(Identifier key) {
        this.defaultKey = key;
        return this;
    }

    public RegistryBuilder<T> defaultKey(ResourceKey<T> key) {
        return defaultKey(key.identifier());
    }

    public RegistryBuilder<T> maxId(int maxId) {
        this.maxId = maxId;
        return this;
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return registryKey;
    }

    public @Nullable Identifier getDefaultKey() {
        return defaultKey;
    }

    public Registry<T> create() {
        MappedRegistry<T> registry = new MappedRegistry<>(registryKey);
        registry.setSync(sync);
        return registry;
    }
}
