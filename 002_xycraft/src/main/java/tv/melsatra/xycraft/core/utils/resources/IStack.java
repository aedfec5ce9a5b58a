package tv.melsatra.xycraft.core.utils.resources;

import net.neoforged.neoforge.transfer.resource.Resource;

/**
 * A resource together with an amount of it.
 */
public interface IStack<T extends Resource> {
    T resource();

    int amount();

    /**
     * Empty when the resource is empty or nothing of it is held.
     */
    default boolean isEmpty() {
        return resource().isEmpty() || amount() <= 0;
    }
}
