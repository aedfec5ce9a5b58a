/*
 * Narrows IModule's fit check, so a module built on this interface installs only on a
 * GauntletItemNew stack.
 */
package tv.melsatra.xycraft.machines.content.items.modular.proto.modules;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.api.capabilities.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular206.GauntletItemNew;

/**
 * A module that only fits the module-driven gauntlets.
 */
public interface IGauntletModule extends IModule {
    @Override
    default boolean isValidFor(ItemStack stack) {
        // Subclasses of GauntletItemNew pass this instanceof test as well.
        return stack.getItem() instanceof GauntletItemNew;
    }
}
