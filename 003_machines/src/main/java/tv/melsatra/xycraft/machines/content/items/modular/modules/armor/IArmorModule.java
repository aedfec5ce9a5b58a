/*
 * Marker type for armor modules whose default isModuleFor rejects every stack, so an implementer
 * must override it to accept any host.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.armor;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;

public interface IArmorModule extends IModule {
    @Override
    default boolean isModuleFor(ItemStack stack) {
        return false;
    }
}
