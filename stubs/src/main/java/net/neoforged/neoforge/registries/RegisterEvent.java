// Stand-in for the host's RegisterEvent: posted once per registry; carries the registry so listeners can add entries.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import org.jspecify.annotations.Nullable;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = Objects.requireNonNull(registryKey);
        this.registry = Objects.requireNonNull(registry);
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public Registry<?> getRegistry() {
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return key.equals(registryKey) ? (Registry<T>) registry : null;
    }

    /** Registers the supplied value when this event is for {@code registryKey}. */
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Identifier name, Supplier<T> valueSupplier) {
        Registry<T> target = getRegistry(registryKey);
        if (target != null) Registry.register(target, name, valueSupplier.get());
    }

    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Consumer<RegisterHelper<T>> consumer) {
        Registry<T> target = getRegistry(registryKey);
        if (target != null) consumer.accept((name, value) -> Registry.register(target, name, value));
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(Identifier name, T value);
    }
}
