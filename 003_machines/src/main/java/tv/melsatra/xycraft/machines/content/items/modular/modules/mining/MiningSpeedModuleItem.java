/*
 * Module that changes mining speed through a pluggable function supplied at construction. getSpeed
 * is a direct pass-through, so each registered instance can carry its own speed curve.
 */
package tv.melsatra.xycraft.machines.content.items.modular.modules.mining;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;
import tv.melsatra.xycraft.machines.content.items.modular.modules.ModuleItem;

public class MiningSpeedModuleItem extends ModuleItem implements IMiningModule {
    /**
     * Set once in the constructor and never replaced; every getSpeed call goes through it.
     */
    private final IMineSpeed iMine;

    public MiningSpeedModuleItem(IMineSpeed breakSpeed) {
        this.iMine = breakSpeed;
    }

    public float getSpeed(float baseSpeed, BlockState state) {
        // Hands both arguments unchanged to the stored function, whose result is returned as is.
        return this.iMine.getSpeed(baseSpeed, state);
    }

    @Override
    public @NotNull Rarity m_41460_(@NotNull ItemStack stack) {
        // Only the item registered as ModuleMiningMk3 gets ImprovedRarity; every other instance
        // falls back to the inherited rarity.
        if (stack.m_41720_() == MachinesContent.ModuleMiningMk3.item())
            return ImprovedRarity;
        return super.m_41460_(stack);
    }

    @Override
    public boolean isValidFor(ItemStack stack) {
        // Rejects the install if any MiningSpeedModuleItem is already present, whatever its
        // function, so a stack holds one speed module at most.
        return super.isValidFor(stack) && IModuleStorage.getInstalledModules(stack).noneMatch(this::checkFor);
    }

    private boolean checkFor(IModule module) {
        return module instanceof MiningSpeedModuleItem;
    }

    @FunctionalInterface
    public interface IMineSpeed {
        float getSpeed(float baseSpeed, BlockState state);
    }
}
