/*
 * A filter item that adds nothing to FilterItem; it only passes its properties through.
 */
package tv.melsatra.xycraft.machines.content.items.filters;

public class ScalarFilterItem extends FilterItem {
    public ScalarFilterItem(Properties pProperties) {
        super(pProperties);
    }
}
