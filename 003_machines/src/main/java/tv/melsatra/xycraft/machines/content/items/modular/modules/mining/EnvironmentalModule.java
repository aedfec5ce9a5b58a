/*
 * Module typed as both mining and armor that allows a single copy per stack. Its install rule
 * chains the ModuleItem checks, isModuleFor, and a duplicate scan.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.mining;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;
import tv.melsatra.xycraft.machines.content.items.modular.modules.ModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.armor.IArmorModule;

public class EnvironmentalModule extends ModuleItem implements IMiningModule, IArmorModule {
    @Override
    public boolean isValidFor(ItemStack stack) {
        // The duplicate scan walks every installed module through checkFor and fails on the first
        // match.
        return super.isValidFor(stack) && isModuleFor(stack) && IModuleStorage.getInstalledModules(stack).noneMatch(this::checkFor);
    }

    private boolean checkFor(IModule module) {
        // Reference equality: a different EnchantmentModuleItem or mining module never trips this
        // check.
        return module == this;
    }
}
