/*
 * Filter item whose own stored items or fluids form its filter list. Both the item and fluid
 * filter capabilities build a ResourceFilter that reads the stack's FILTER_MODE. Each non-empty
 * slot of the stack's item or fluid handler becomes a sub-filter through ResourceHandlerFilter,
 * and the sub-filters are combined with FilterItem.testList. When the stack has no handler or
 * holds nothing, a fallback filter is used instead, and with no fallback every resource passes.
 */
package tv.melsatra.xycraft.machines.content.items.filters;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IFilterItem;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.utils.resources.RequestsToMakeToNeo;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesDataComponents;

@EventBusSubscriber(modid = "xycraft_machines")
public class ListFilterItem extends FilterItem {
    public ListFilterItem(Properties pProperties) {
        // New stacks start in ANY mode.
        super(pProperties.component(MachinesDataComponents.FILTER_MODE, FilterMode.ANY));
    }

    @SubscribeEvent
    private static void register(RegisterCapabilitiesEvent event) {
        // Item and fluid filters are built fresh from the stack each time the provider is called.
        event.registerItem(IFilterItem.ITEM, (stack, context) -> new Item(stack, context), MachinesContent.Item.FilterListItem.item());
        event.registerItem(IFilterItem.FLUID, (stack, context) -> new Fluid(stack, context), MachinesContent.Item.FilterListItem.item());
    }

    public static abstract class ResourceFilter<T extends Resource> implements IFilterItem<T> {
        protected final FilterMode mode;
        protected final @Nullable IFilterItem<T> filter;

        public ResourceFilter(
                ItemStack stack,
                ItemAccess context,
                ItemCapability<ResourceHandler<T>, ItemAccess> capToken,
                Function<T, IFilterItem<T>> filterCallback,
                @Nullable BiFunction<ItemStack, ItemAccess, @Nullable IFilterItem<T>> fallbackFilter
        ) {
            this.mode = stack.getOrDefault(MachinesDataComponents.FILTER_MODE, FilterMode.ANY);
            var filter = ResourceHandlerFilter.of(stack.getCapability(capToken, context), mode, filterCallback);
            // An empty list means the fallback decides, not that nothing passes.
            if (filter == null || filter.isEmpty()) {
                this.filter = fallbackFilter == null ? null : fallbackFilter.apply(stack, context);
            } else this.filter = filter;
        }

        @Override
        public boolean test(T resource) {
            // With no list and no fallback, every resource is accepted.
            if (this.filter == null) return true;
            return this.filter.test(resource);
        }
    }

    public static final class Item extends ResourceFilter<ItemResource> {
        public Item(ItemStack stack, ItemAccess context) {
            super(
                    stack,
                    context,
                    Capabilities.Item.ITEM,
                    (resource) -> {
                        // Each stored item contributes its own filter capability, so a nested
                        // filter item applies its own rules. InstanceFilter registers one for
                        // every item, so null here is logged as an error and replaced by an exact
                        // match.
                        var cap = RequestsToMakeToNeo.getReadOnlyCapability(IFilterItem.ITEM, resource);
                        if (cap != null) return cap;
                        Debug.error("Something erased an item's fallback capability! Item was " + resource);
                        return new InstanceFilter<>(resource);
                    },
                    InstanceFilter::of
            );
        }
    }

    public static final class Fluid extends ResourceFilter<FluidResource> {
        /**
         * Fluid slots match by exact equality, and with no fallback an empty list accepts every
         * fluid.
         */
        public Fluid(ItemStack stack, ItemAccess context) { super(stack, context, Capabilities.Fluid.ITEM, InstanceFilter::new, null); }
    }
}
