/*
 * Mining module that keeps a running counter on the host stack's tag under module.radius, raising
 * it on install and lowering it on removal. It cannot share a stack with itself or with a
 * VeinMineModuleItem.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.mining;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;
import tv.melsatra.xycraft.machines.content.items.modular.modules.ModuleItem;

public class AreaModuleItem extends ModuleItem implements IMiningModule {
    private static final String KEY_MODULE = "module.radius";

    @Override
    public void onAddTo(ItemStack stack) {
        var tag = stack.m_41784_();
        // Reads the current value for the same key and writes it back plus one, so two installs
        // give 2.
        tag.m_128405_(KEY_MODULE, tag.m_128451_(KEY_MODULE) + 1);
    }

    @Override
    public void onRemoveFrom(ItemStack stack) {
        var tag = stack.m_41784_();
        // Mirrors onAddTo; no lower bound is applied, so every removal must pair with an earlier
        // add.
        tag.m_128405_(KEY_MODULE, tag.m_128451_(KEY_MODULE) - 1);
    }

    @Override
    public boolean isValidFor(ItemStack stack) {
        return super.isValidFor(stack) && isModuleFor(stack) && IModuleStorage.getInstalledModules(stack).noneMatch(this::checkFor);
    }

    /**
     * Identity check plus type check; VeinMineModuleItem applies the reverse rule, so the
     * exclusion holds in both directions.
     */
    private boolean checkFor(IModule module) {
        return module == this || module instanceof VeinMineModuleItem;
    }
}
