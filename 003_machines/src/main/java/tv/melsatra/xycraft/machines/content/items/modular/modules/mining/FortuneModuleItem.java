/*
 * Enchantment module applying Enchantments.f_44987_ to a mining host. Up to three equal copies may
 * stack, and none may share a stack with a SilkTouchModuleItem.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.mining;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;
import tv.melsatra.xycraft.machines.content.items.modular.modules.EnchantmentModuleItem;

public class FortuneModuleItem extends EnchantmentModuleItem implements IMiningModule {

    public FortuneModuleItem() {
        // Public form is fixed at level 1.
        super(Enchantments.f_44987_, 1);
    }

    /**
     * Lets subclasses reuse the same enchantment at a higher level; ProspectorModuleItem passes 7.
     */
    protected FortuneModuleItem(int level) {
        super(Enchantments.f_44987_, level);
    }

    @Override
    public boolean isValidFor(ItemStack stack) {
        return super.isValidFor(stack)
               && isModuleFor(stack)
               && IModuleStorage.getInstalledModules(stack).noneMatch(this::checkFor)
               && IModuleStorage.getInstalledModules(stack).filter(this::equals).count() < 3;
    }

    private boolean checkFor(IModule module) {
        return module instanceof SilkTouchModuleItem;
    }
}
