/*
 * Filter item type that so far only inherits FilterItem's shared behaviour.
 */
package tv.melsatra.xycraft.machines.content.items.filters;

public class AttributeFilterItem extends FilterItem {
    public AttributeFilterItem(Properties pProperties) {
        super(pProperties);
    }
}
