/*
 * Filter item type for fluids with no behaviour beyond FilterItem.
 */
package tv.melsatra.xycraft.machines.content.items.filters;

public class FluidFilterItem extends FilterItem {
    public FluidFilterItem(Properties pProperties) {
        super(pProperties);
    }
}
