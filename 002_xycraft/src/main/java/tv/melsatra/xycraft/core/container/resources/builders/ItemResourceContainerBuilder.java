/*
 * Static entry points that start a ResourceContainerBuilder for items with the default item
 * capacity rule already applied. The ItemStack, IStack and Quantified overloads each wrap their
 * argument in a one-element list and go through from(List), so they share the same capacity setup.
 * Callers may still replace capacity or add callbacks before build().
 */
package tv.melsatra.xycraft.core.container.resources.builders;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.container.resources.ICapacityCondition;
import tv.melsatra.xycraft.core.utils.resources.IStack;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

public class ItemResourceContainerBuilder {
    /**
     * Slots start as copies of the empty item stack, one per slot, as size() creates them.
     */
    public static ResourceContainerBuilder<ItemResource> ofSize(int size) {
        return ResourceContainerBuilder.ofSize(size, ItemResource.class)
                .capacity(ICapacityCondition.defaultItemCondition);
    }

    public static ResourceContainerBuilder<ItemResource> from(List<Quantified<ItemResource>> stacks) {
        return ResourceContainerBuilder.from(stacks, ItemResource.class)
                .capacity(ICapacityCondition.defaultItemCondition);
    }

    public static ResourceContainerBuilder<ItemResource> from(ItemStack stack) {
        return from(List.of(Quantified.of(stack)));
    }

    public static ResourceContainerBuilder<ItemResource> from(IStack<ItemResource> stack) {
        return from(List.of(Quantified.of(stack)));
    }

    public static ResourceContainerBuilder<ItemResource> from(Quantified<ItemResource> stack) {
        return from(List.of(Quantified.of(stack)));
    }
}
