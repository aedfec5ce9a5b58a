/*
 * Functional rule giving a slot's capacity for a given resource. It comes with shared presets:
 * unlimited, one, item stack size, and a fixed 1000 for fluids.
 */
package tv.melsatra.xycraft.core.container.resources;

import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;

@FunctionalInterface
public interface ICapacityCondition<TResource extends Resource> {
    ICapacityCondition<?> defaultCondition = (index, resource) -> Integer.MAX_VALUE;
    ICapacityCondition<?> single           = (index, resource) -> 1;
    /**
     * An empty item resource falls back to 64; otherwise the item's own maximum stack size is
     * used.
     */
    ICapacityCondition<ItemResource>  defaultItemCondition  = (index, resource) -> resource.isEmpty() ? 64 : resource.getMaxStackSize();
    ICapacityCondition<FluidResource> defaultFluidCondition = (index, resource) -> 1000;

    /**
     * The cast only changes the static type, since the preset lambda ignores both of its
     * arguments.
     */
    @SuppressWarnings("unchecked")
    static <T extends Resource> int defaultCapacity(int index, T resource) {
        return ((ICapacityCondition<T>) defaultCondition).getCapacity(index, resource);
    }

    @SuppressWarnings("unchecked")
    static <T extends Resource> int singleCapacity(int index, T resource) {
        return ((ICapacityCondition<T>) single).getCapacity(index, resource);
    }

    int getCapacity(int index, TResource resource);
}
