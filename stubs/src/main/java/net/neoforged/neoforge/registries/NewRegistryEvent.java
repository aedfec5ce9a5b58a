// Stand-in for the host's NewRegistryEvent: lets mods add their registries to the root registry.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class NewRegistryEvent extends Event implements IModBusEvent {
    private final List<Registry<?>> registries = new ArrayList<>();

    public NewRegistryEvent() {
    }

    /** Adds the registry to BuiltInRegistries.REGISTRY (once). */
    public <T> void register(Registry<T> registry) {
        NeoForgeRegistries.addToRoot(registry);
        registries.add(registry);
    }

    public <T> Registry<T> create(RegistryBuilder<T> builder) {
        Registry<T> registry = builder.create();
        register(registry);
        return registry;
    }

    public List<Registry<?>> getRegistries() {
        return List.copyOf(registries);
    }
}
