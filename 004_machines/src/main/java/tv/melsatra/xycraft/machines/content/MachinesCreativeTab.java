/*
 * Configures the machines creative tab so it sits after the tab registered by WorldContent.Map and
 * shows the Fabricator block item as its icon.
 */
package tv.melsatra.xycraft.machines.content;

import java.util.Objects;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.core.content.tabs.CoreCreativeTab;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class MachinesCreativeTab extends CoreCreativeTab {
    public MachinesCreativeTab(CreativeModeTab.Builder builder) {
        // requireNonNull throws a NullPointerException if the world tab lookup returns null,
        // instead of passing a null key to withTabsBefore.
        super(builder.withTabsBefore(Objects.requireNonNull(WorldContent.Map.getTab()).getKey())
                .icon(() -> new ItemStack(MachinesContent.Block.Fabricator.item())));
    }
}
