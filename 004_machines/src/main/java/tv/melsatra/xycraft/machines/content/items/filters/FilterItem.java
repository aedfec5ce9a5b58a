/*
 * Base for filter items, holding the shared rule for combining several resource filters under one
 * FilterMode.
 */
package tv.melsatra.xycraft.machines.content.items.filters;

import java.util.ArrayList;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.transfer.resource.Resource;

import tv.melsatra.xycraft.api.capabilities.IFilterItem;
import tv.melsatra.xycraft.core.content.items.XyItem;

public abstract class FilterItem extends XyItem.Experimental {
    protected FilterItem(Item.Properties properties) { super(properties); }

    /**
     * ANY passes on the first match, NONE fails on the first match, ALL fails on the first miss;
     * with filter A matching and B not, ALL returns false at B.
     */
    public static <T extends Resource> boolean testList(ArrayList<IFilterItem<T>> filters, FilterMode mode, T resource) {
        var atLeastOneMatch = false;

        for (var filter : filters) {
            if (filter.test(resource)) {
                atLeastOneMatch = true;
                switch (mode) {
                    case ANY -> { return true; }
                    case NONE -> { return false; }
                    case ALL -> { continue; }
                }
            } else if (mode == FilterMode.ALL) return false;
        }

        // Reached after the whole list: an empty list fails ANY and ALL but passes NONE.
        return switch (mode) {
            case ANY -> false;
            case ALL -> atLeastOneMatch;
            case NONE -> true;
        };
    }
}
