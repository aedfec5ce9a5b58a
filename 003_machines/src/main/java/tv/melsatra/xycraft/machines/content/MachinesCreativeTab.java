/*
 * Builds the machines creative tab by ordering it after the world module's tab and giving the
 * builder a supplier of a Fabricator item stack, then hands the builder to CoreCreativeTab.
 */
package tv.melsatra.xycraft.machines.content;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.core.content.CoreCreativeTab;
import tv.melsatra.xycraft.world.content.WorldContent;

public class MachinesCreativeTab extends CoreCreativeTab {
	public MachinesCreativeTab(CreativeModeTab.Builder builder) {
		super(
			builder
				.withTabsBefore(new ResourceKey[]{WorldContent.Tab.getKey()})
				.m_257737_(() -> new ItemStack(MachinesContent.Fabricator.item()))
		);
	}
}
