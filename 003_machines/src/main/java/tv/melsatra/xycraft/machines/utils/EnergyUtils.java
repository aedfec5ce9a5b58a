/*
 * Takes a required amount of energy from the stacks in a player's inventory, reading each stack
 * through the capability picked by the energy paradigm setting. A first pass only simulates
 * extraction, collecting the stacks that can contribute until their total reaches the amount. When
 * the total is reached and simulate is false, a second pass extracts for real from those same
 * stacks in the same order.
 */
package tv.melsatra.xycraft.machines.utils;

import java.util.ArrayList;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import oshi.util.tuples.Pair;

import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesCapabilities;
import tv.melsatra.xycraft.machines.content.capabilities.item.IXynergyStorage;

public class EnergyUtils {
    public static boolean playerHasEnergyToExtract(Player player, int amount, boolean simulate) {
        var powerProviders = new ArrayList<Pair<ItemStack, IEnergyStorage>>();
        var energyGathered = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41619_()) continue;
            var handler = getHandler(stack);
            // Each probe asks only for what is still missing; for example, with an amount of 100
            // and 60 already found, the next stack is asked for 40.
            var extracted = handler.extractEnergy(amount - energyGathered, true);
            if (extracted == 0) continue;
            powerProviders.add(new Pair<>(stack, handler));
            energyGathered += extracted;
            if (energyGathered >= amount) break;
        }

        // When the total falls short, nothing is extracted at all, so a failed attempt leaves
        // every stack as it was.
        if (energyGathered >= amount && !simulate) {
            var energyExtracted = amount;
            for (var powerProvider : powerProviders) {
                energyExtracted -= powerProvider.getB().extractEnergy(energyExtracted, false);
                if (energyExtracted <= 0) return true;
            }
        }

        return energyGathered >= amount;
    }

    private static IEnergyStorage getHandler(ItemStack stack) {
        return switch (MachinesConfig.EnergyParadigm.get()) {
            case Xynergy -> stack.getCapability(MachinesCapabilities.Common.Xynergy).orElse(DummyEnergyStorage);
            case ForgeEnergy -> stack.getCapability(ForgeCapabilities.ENERGY).orElse(DummyEnergyStorage);
        };
    }

    /**
     * Fallback with zero capacity that neither accepts nor yields energy, so getHandler never
     * returns null, and a stack without the capability is skipped by the extracted == 0 check.
     */
    public static IXynergyStorage DummyEnergyStorage = new IXynergyStorage() {
        @Override public int receiveEnergy(int maxReceive, boolean simulate) {return 0;}

        @Override public int extractEnergy(int maxExtract, boolean simulate) {return 0;}

        @Override public int getEnergyStored() {return 0;}

        @Override public int getMaxEnergyStored() {return 0;}

        @Override public boolean canExtract() {return false;}

        @Override public boolean canReceive() {return false;}
    };
}
