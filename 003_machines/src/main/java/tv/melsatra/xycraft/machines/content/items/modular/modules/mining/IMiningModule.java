/*
 * Base type for modules that only fit a GauntletItem host.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.mining;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.machines.content.items.modular.GauntletItem;
import tv.melsatra.xycraft.machines.content.items.modular.IModule;

public interface IMiningModule extends IModule {
    @Override
    default boolean isModuleFor(ItemStack stack) {
        // Tests the item returned by m_41720_, so any other item kind is rejected.
        return stack.m_41720_() instanceof GauntletItem;
    }
}
