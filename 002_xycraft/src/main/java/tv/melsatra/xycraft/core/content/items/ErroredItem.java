/*
 * Item whose isEnabled returns false for every feature-flag set, so it counts as disabled
 * regardless of which features are enabled.
 */
package tv.melsatra.xycraft.core.content.items;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;

public class ErroredItem extends XyItem {

    public ErroredItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean isEnabled(FeatureFlagSet enabledFeatures) {
        return false;
    }

}
