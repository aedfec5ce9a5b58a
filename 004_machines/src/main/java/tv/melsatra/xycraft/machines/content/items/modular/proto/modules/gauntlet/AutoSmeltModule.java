/*
 * Marks the gauntlet stack with an AutoSmelt flag component while this Base-tier module is
 * installed, setting the flag in onAdded and clearing it in onRemoved.
 */
package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet;

import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.api.capabilities.modular.ModuleType;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.IGauntletModule;
import tv.melsatra.xycraft.machines.content.registries.MachinesDataComponents;

public record AutoSmeltModule() implements IGauntletModule {
    @Override
    public ModuleType getModuleType() {
        return ModuleType.Base;
    }

    @Override
    public void onAdded(ItemStack storage) {
        // Unit holds no data, so the presence of the component is the only thing stored.
        storage.set(MachinesDataComponents.AutoSmelt, Unit.INSTANCE);
    }

    public void onRemoved(ItemStack storage) {
        storage.remove(MachinesDataComponents.AutoSmelt);
    }
}
