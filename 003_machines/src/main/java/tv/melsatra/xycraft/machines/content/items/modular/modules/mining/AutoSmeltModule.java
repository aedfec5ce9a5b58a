/*
 * Mining module that may appear at most once on a stack. It adds no behaviour beyond the install
 * checks.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.mining;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;
import tv.melsatra.xycraft.machines.content.items.modular.modules.ModuleItem;

public class AutoSmeltModule extends ModuleItem implements IMiningModule {
    @Override
    public boolean isValidFor(ItemStack stack) {
        // Each condition short-circuits in order: the inherited ModuleItem checks, then host type,
        // then no duplicate already installed.
        return super.isValidFor(stack) && isModuleFor(stack) && IModuleStorage.getInstalledModules(stack).noneMatch(this::checkFor);
    }

    /**
     * Compares by reference, so only this same module instance counts as already present.
     */
    private boolean checkFor(IModule module) {
        return module == this;
    }
}
