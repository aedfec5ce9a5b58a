/*
 * Mining module that is also specialized, so its install rule adds the shared specialized-module
 * check.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.mining;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.modules.ModuleItem;

public class TunnelerModuleItem extends ModuleItem implements IMiningModule, IModule.Specialized {
    @Override
    public boolean isValidFor(ItemStack stack) {
        // IModule.Specialized.super calls that interface's default isValidFor explicitly, after
        // the ModuleItem chain and host-type checks pass.
        return super.isValidFor(stack) && isModuleFor(stack) && IModule.Specialized.super.isValidFor(stack);
    }
}
