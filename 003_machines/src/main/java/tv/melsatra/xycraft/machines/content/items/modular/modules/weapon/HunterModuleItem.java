/*
 * Level-7 looting enchantment module that is also specialized and cannot share a stack with any
 * other specialized module.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.weapon;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;

public class HunterModuleItem extends LootingModuleItem implements IModule.Specialized {
    public HunterModuleItem() {
        super(7);
    }

    @Override
    public boolean isValidFor(ItemStack stack) {
        // Starts from the Specialized default instead of super, so LootingModuleItem's equal-copy
        // count is not part of this rule.
        return IModule.Specialized.super.isValidFor(stack) && isModuleFor(stack) && IModuleStorage.getInstalledModules(stack).noneMatch(IModule.Specialized.class::isInstance);
    }
}
