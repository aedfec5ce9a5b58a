// Stand-in for NeoForge's RegisterClientTooltipComponentFactoriesEvent: maps tooltip data classes to client components.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientTooltipComponentFactoriesEvent extends Event implements IModBusEvent {
    private final Map<Class<? extends TooltipComponent>, Function<TooltipComponent, ClientTooltipComponent>> factories = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends TooltipComponent> void register(Class<T> type, Function<? super T, ? extends ClientTooltipComponent> factory) {
        if (factories.putIfAbsent(type, c -> factory.apply((T) c)) != null) {
            throw new IllegalArgumentException("Factory already registered for " + type);
        }
    }

    public Map<Class<? extends TooltipComponent>, Function<TooltipComponent, ClientTooltipComponent>> getFactories() {
        return factories;
    }
}
