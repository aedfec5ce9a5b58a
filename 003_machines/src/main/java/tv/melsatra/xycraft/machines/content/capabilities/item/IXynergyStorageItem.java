/*
 * Stores an item's energy as a single int under the "xynergy" key in the stack's tag. Implementers
 * supply the capacity, the per-call receive and extract limits and the capability to expose. The
 * default methods read, fill, drain and set that int. Every read is capped at capacity, so a
 * stored value larger than capacity is reported as capacity.
 */
package tv.melsatra.xycraft.machines.content.capabilities.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;

@AutoRegisterCapability
public interface IXynergyStorageItem {

    String XynergyTag = "xynergy";

    Capability<? extends IEnergyStorage> getEnergyCapability();

    int getMaxExtract(ItemStack container);

    int getMaxReceive(ItemStack container);

    default int getEnergyStored(ItemStack container) {
        // Capping here means a tag value above capacity, for example 1200 when capacity is 1000,
        // reads as 1000.
        return Math.min(getOrCreateEnergyTag(container).m_128451_(XynergyTag), getCapacity(container));
    }

    int getCapacity(ItemStack container);

    default @NotNull CompoundTag getOrCreateEnergyTag(ItemStack container) {
        return container.m_41784_();
    }

    default int getAvailableStorage(ItemStack container) {
        return getCapacity(container) - getEnergyStored(container);
    }

    default int getScaledEnergyStored(ItemStack container, float scale) {
        // For example, 500 stored out of 1000 at scale 13 gives 6.5 before m_14143_ turns it into
        // an int.
        return Mth.m_14143_((float)getEnergyStored(container) * scale / (float)getCapacity(container));
    }

    default int receiveEnergy(ItemStack container, int maxReceive, boolean simulate) {
        var currentXynergy = getOrCreateEnergyTag(container);
        var value = Math.min(currentXynergy.m_128451_(XynergyTag), getCapacity(container));
        // Accepts the least of the request, the item's receive limit and the free room. A request
        // of 1000 with a limit of 200 and 150 free accepts 150. A non-simulated call writes the
        // capped value plus that amount back to the tag.
        var stored = Math.min(Math.min(maxReceive, getMaxReceive(container)), getAvailableStorage(container));

        if (!simulate) {
            value += stored;
            currentXynergy.m_128405_(XynergyTag, value);
        }

        return stored;
    }

    default int extractEnergy(ItemStack container, int maxExtract, boolean simulate) {
        var currentXynergy = getOrCreateEnergyTag(container);
        var value = Math.min(currentXynergy.m_128451_(XynergyTag), getCapacity(container));
        // Takes the least of the request, the extract limit and the capped stored value. A request
        // of 100 with a limit of 50 and 80 stored takes 50, leaving 30.
        var taken = Math.min(Math.min(maxExtract, getMaxExtract(container)), value);

        if (!simulate) {
            value -= taken;
            currentXynergy.m_128405_(XynergyTag, value);
        }

        return taken;
    }

    default void setEnergyStored(ItemStack container, int value) {
        // Clamps into 0..capacity, so -5 stores 0 and any value above capacity stores capacity.
        getOrCreateEnergyTag(container).m_128405_(XynergyTag, Mth.m_14045_(value, 0, getCapacity(container)));
    }
}
