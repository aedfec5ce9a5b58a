/*
 * Configures the machines fluid creative tab so it sits after the machines tab and shows the Foil
 * item as its icon.
 */
package tv.melsatra.xycraft.machines.content;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.core.content.tabs.CoreCreativeTab;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class MachinesFluidCreativeTab extends CoreCreativeTab {
    public MachinesFluidCreativeTab(CreativeModeTab.Builder builder) {
        super(builder.withTabsBefore(MachinesContent.Map.getTab().getKey())
                .icon(() -> new ItemStack(MachinesContent.Item.Foil.item())));
    }
}
