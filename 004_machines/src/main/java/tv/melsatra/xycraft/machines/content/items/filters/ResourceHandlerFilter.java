/*
 * Snapshot of a resource handler's contents as a list of filters, built once in the constructor
 * and tested with FilterItem.testList under one mode; later changes to the handler are not seen.
 */
package tv.melsatra.xycraft.machines.content.items.filters;

import java.util.ArrayList;
import java.util.function.Function;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.resource.Resource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IFilterItem;

public class ResourceHandlerFilter<T extends Resource> implements IFilterItem<T> {
    private final FilterMode mode;
    private final ArrayList<IFilterItem<T>> filters = new ArrayList<>();

    public static <T extends Resource> @Nullable ResourceHandlerFilter<T> of(@Nullable ResourceHandler<T> handler, FilterMode mode, Function<T, IFilterItem<T>> filterCallback) {
        // Null means the stack had no handler, letting callers choose a fallback.
        if (handler == null) return null;
        return new ResourceHandlerFilter<>(handler, mode, filterCallback);
    }

    public ResourceHandlerFilter(ResourceHandler<T> handler, FilterMode mode, Function<T, IFilterItem<T>> filterCallback) {
        this.mode = mode;

        var size = handler.size();
        for (int i = 0; i < size; i++) {
            var resource = handler.getResource(i);
            // Empty slots are skipped, so a handler holding only empty slots makes isEmpty true.
            if (resource.isEmpty()) continue;
            filters.add(filterCallback.apply(resource));
        }
    }

    public boolean isEmpty() { return filters.isEmpty(); }

    @Override
    public boolean test(T resource) {
        return FilterItem.testList(this.filters, this.mode, resource);
    }
}
