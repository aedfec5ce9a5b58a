// Stand-in for the host's ItemAccessFluidHandler: one fluid slot stored as a SimpleFluidContent component of the item.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.transfer.ItemAccessResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;

public class ItemAccessFluidHandler extends ItemAccessResourceHandler<FluidResource> {
    protected final DataComponentType<SimpleFluidContent> component;
    protected final int capacity;

    public ItemAccessFluidHandler(ItemAccess itemAccess, DataComponentType<SimpleFluidContent> component, int capacity) {
        super(itemAccess, 1);
        this.component = component;
        this.capacity = capacity;
    }

    @Override
    protected FluidResource getResourceFrom(ItemResource accessResource, int index) {
        return FluidResource.of(accessResource.getOrDefault(component, SimpleFluidContent.EMPTY).copy());
    }

    @Override
    protected int getAmountFrom(ItemResource accessResource, int index) {
        return accessResource.getOrDefault(component, SimpleFluidContent.EMPTY).getAmount();
    }

    @Override
    protected ItemResource update(ItemResource accessResource, int index, FluidResource newResource, int newAmount) {
        if (newAmount == 0 || newResource.isEmpty()) return accessResource.with(component, SimpleFluidContent.EMPTY);
        return accessResource.with(component, SimpleFluidContent.copyOf(newResource.toStack(newAmount)));
    }

    @Override
    protected int getCapacity(int index, FluidResource resource) {
        return capacity;
    }
}
