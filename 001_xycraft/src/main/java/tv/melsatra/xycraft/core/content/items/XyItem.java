/*
 * Base item that builds tooltip translation keys from its description id. When the item requires
 * the experimental feature flag, it adds a red warning line to its hover text. The nested
 * Experimental subclass adds that flag to the item's properties, so its items both need the flag
 * and show the warning.
 */
package tv.melsatra.xycraft.core.content.items;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CoreFeatures;

@SuppressWarnings("unused")
public class XyItem extends Item
{
    public XyItem(Item.Properties properties)
    {
        super(properties);
    }

    protected List<Component> toolTipComponents = new ArrayList<>();

    public String getToolTipKey()
    {
        return getDescriptionId() + ".tooltip";
    }

    /**
     * Appends an index to the base key: index 2 gives "<description id>.tooltip.2".
     */
    public String getToolTipKey(int i)
    {
        return getToolTipKey() + "." + i;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext ctx, @NotNull TooltipDisplay display, @NotNull Consumer<Component> tooltips, @NotNull TooltipFlag flags)
    {
        // The base text is added first, so the warning appears after it.
        super.appendHoverText(stack, ctx, display, tooltips, flags);
        if (requiredFeatures().contains(CoreFeatures.Experimental))
        {
            tooltips.accept(Component.literal("Experimental: Feature Flag Enabled").withColor(0xFFCC2222));
        }
    }

    public static class Experimental extends XyItem
    {
        public Experimental(Item.Properties properties)
        {
            // Requiring the flag here makes the check in appendHoverText match, so these items
            // always get the warning.
            super(properties.requiredFeatures(new FeatureFlag[]{CoreFeatures.Experimental}));
        }
    }
}
