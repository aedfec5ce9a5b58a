/*
 * Filter that matches only resources equal to the one it holds. It also registers the fallback
 * item filter capability for every registered item, so any stack can act as a filter for exactly
 * itself.
 */
package tv.melsatra.xycraft.machines.content.items.filters;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;

import tv.melsatra.xycraft.api.capabilities.IFilterItem;

@EventBusSubscriber(modid = "xycraft_machines")
public record InstanceFilter<T extends Resource>(T resource) implements IFilterItem<T> {
    @Override
    public boolean test(T resource) {
        // Uses the record's stored resource, not the argument with the same name.
        return resource().equals(resource);
    }

    /**
     * Has the shape of a capability provider; the access context is not used.
     */
    public static InstanceFilter<ItemResource> of(ItemStack stack, ItemAccess ignored) {
        return InstanceFilter.of(stack);
    }

    public static InstanceFilter<ItemResource> of(ItemStack stack) {
        return new InstanceFilter<>(ItemResource.of(stack));
    }

    @SuppressWarnings("unchecked")
    @SubscribeEvent(priority = EventPriority.LOW)
    private static void registerFallbacks(RegisterCapabilitiesEvent event) {
        for (var item : BuiltInRegistries.ITEM) {
            event.registerItem(
                    IFilterItem.ITEM,
                    (stack, context) -> InstanceFilter.of(stack, context),
                    item
            );
        }
    }
}
