/*
 * Level-7 variant of the FortuneModuleItem enchantment that also counts as a specialized module.
 * It inherits Fortune's rules and adds an exclusion of every specialized module.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.mining;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;

public class ProspectorModuleItem extends FortuneModuleItem implements IModule.Specialized {
    public ProspectorModuleItem() {
        super(7);
    }

    @Override
    public boolean isValidFor(ItemStack stack) {
        // Because this class is itself Specialized, the instanceof check also blocks a second
        // Prospector, regardless of the inherited count below three.
        return super.isValidFor(stack) && isModuleFor(stack) && IModuleStorage.getInstalledModules(stack).noneMatch(this::checkFor);
    }

    private boolean checkFor(IModule module) {
        return module instanceof IModule.Specialized || module instanceof SilkTouchModuleItem;
    }
}
