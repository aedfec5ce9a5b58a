/*
 * Enchantment module applying Enchantments.f_44985_ at level 1 to a mining host. A stack may hold
 * a single copy, and never alongside any FortuneModuleItem.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.mining;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;
import tv.melsatra.xycraft.machines.content.items.modular.modules.EnchantmentModuleItem;

public class SilkTouchModuleItem extends EnchantmentModuleItem implements IMiningModule {
    public SilkTouchModuleItem() {
        super(Enchantments.f_44985_, 1);
    }

    @Override
    public boolean isValidFor(ItemStack stack) {
        return super.isValidFor(stack) && isModuleFor(stack) && IModuleStorage.getInstalledModules(stack).noneMatch(this::checkFor);
    }

    private boolean checkFor(IModule module) {
        // The instanceof test also matches ProspectorModuleItem, since it extends
        // FortuneModuleItem; both sides exclude each other.
        return module == this || module instanceof FortuneModuleItem;
    }
}
