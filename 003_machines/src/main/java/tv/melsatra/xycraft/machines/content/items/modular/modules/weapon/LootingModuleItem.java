/*
 * Enchantment module applying Enchantments.f_44982_, allowing up to three equal copies on one
 * stack.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.weapon;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;
import tv.melsatra.xycraft.machines.content.items.modular.modules.EnchantmentModuleItem;

public class LootingModuleItem extends EnchantmentModuleItem {
    public LootingModuleItem() {
        // Public form is fixed at level 1.
        super(Enchantments.f_44982_, 1);
    }

    protected LootingModuleItem(int level) {
        // Used by subclasses to raise the level; HunterModuleItem passes 7.
        super(Enchantments.f_44982_, level);
    }

    @Override
    public boolean isValidFor(ItemStack stack) {
        // With two equal copies installed the count is 2 and one more is allowed; at 3 the install
        // is refused.
        return super.isValidFor(stack) && IModuleStorage.getInstalledModules(stack).filter(this::equals).count() < 3;
    }
}
