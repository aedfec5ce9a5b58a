package tv.melsatra.xycraft.api.capabilities;

import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;

import tv.melsatra.xycraft.api.XyCraftAPI;

/**
 * A filter carried by an item: decides which resources pass.
 */
public interface IFilterItem<T extends Resource> {
    ItemCapability<IFilterItem<ItemResource>, ItemAccess> ITEM = ItemCapability.create(XyCraftAPI.resource("item_filter"), IFilterItem.asClass(), ItemAccess.class);
    ItemCapability<IFilterItem<FluidResource>, ItemAccess> FLUID = ItemCapability.create(XyCraftAPI.resource("fluid_filter"), IFilterItem.asClass(), ItemAccess.class);

    boolean test(T resource);

    /**
     * True when the filter holds no entries of its own.
     */
    default boolean isEmpty() {
        return false;
    }

    /**
     * The class of the generic interface, for creating capabilities.
     */
    @SuppressWarnings("unchecked")
    static <T extends Resource> Class<IFilterItem<T>> asClass() {
        return (Class<IFilterItem<T>>) (Class<?>) IFilterItem.class;
    }
}
