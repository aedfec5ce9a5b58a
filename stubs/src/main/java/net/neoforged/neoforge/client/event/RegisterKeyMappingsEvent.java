// Stand-in for NeoForge's RegisterKeyMappingsEvent: collects key mappings and their categories.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final List<KeyMapping.Category> categories = new ArrayList<>();

    public void register(KeyMapping key) {
        keyMappings.add(key);
    }

    public void registerCategory(KeyMapping.Category category) {
        if (categories.contains(category)) {
            throw new IllegalArgumentException("Category already registered: " + category);
        }
        categories.add(category);
    }

    public List<KeyMapping> getKeyMappings() {
        return keyMappings;
    }

    public List<KeyMapping.Category> getCategories() {
        return categories;
    }
}
