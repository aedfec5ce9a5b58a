/*
 * A module that counts its installed copies in an integer stored under MODULE_KEY in the host's
 * tag, which energyEfficiencyOf reads back. The count rises by one in onAddTo and falls by one in
 * onRemoveFrom, matching the once-per-entry hook calls in IModuleStorage.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;

public class EnergyEfficiencyModuleItem extends ModuleItem {
    private static final String MODULE_KEY = "module.energy_efficiency";

    public static int energyEfficiencyOf(ItemStack stack) {
        return stack.m_41784_().m_128451_(MODULE_KEY);
    }

    @Override
    public void onAddTo(ItemStack target) {
        CompoundTag tag = target.m_41784_();
        tag.m_128405_(MODULE_KEY, tag.m_128451_(MODULE_KEY) + 1);
    }

    @Override
    public void onRemoveFrom(ItemStack target) {
        CompoundTag tag = target.m_41784_();
        tag.m_128405_(MODULE_KEY, tag.m_128451_(MODULE_KEY) - 1);
    }

    @Override
    public boolean isValidFor(ItemStack stack) {
        // Allows at most three copies: with three installed the count is 3, which is not below 3,
        // so a fourth is rejected; filter(this::equals) counts only entries equal to this
        // instance.
        return super.isValidFor(stack) && IModuleStorage.getInstalledModules(stack).filter(this::equals).count() < 3;
    }
}
