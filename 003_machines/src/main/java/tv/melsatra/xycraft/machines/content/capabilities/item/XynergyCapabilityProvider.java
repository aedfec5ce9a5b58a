/*
 * Exposes one ItemStack as an energy storage under the single capability given at construction.
 * Every energy operation delegates to the IXynergyStorageItem defaults, so the stack's own tag
 * holds the real amount. Receiving or extracting is refused outright when the item's matching
 * per-call limit is not positive. The stored amount serializes as a bare IntTag.
 */
package tv.melsatra.xycraft.machines.content.capabilities.item;

import javax.annotation.Nonnull;

import net.minecraft.core.Direction;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

public class XynergyCapabilityProvider implements IXynergyStorage, ICapabilityProvider, INBTSerializable<Tag> {
    private final Capability<? extends IEnergyStorage> capability;
    /**
     * Hands out this same instance lazily, and the one optional is reused for every matching
     * query.
     */
    private final LazyOptional<IEnergyStorage> holder = LazyOptional.of(() -> this);

    protected final ItemStack container;
    protected final IXynergyStorageItem item;
    protected int energy;

    public XynergyCapabilityProvider(ItemStack containerIn, IXynergyStorageItem itemIn, Capability<? extends IEnergyStorage> capability) {
        container = containerIn;
        item = itemIn;
        this.capability = capability;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // A receive limit of 0 returns 0 here without reading or writing the tag.
        if (!canReceive()) return 0;
        return item.receiveEnergy(container, maxReceive, simulate);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (!canExtract()) return 0;
        return item.extractEnergy(container, maxExtract, simulate);
    }

    @Override
    public int getEnergyStored() {
        return item.getEnergyStored(container);
    }

    @Override
    public int getMaxEnergyStored() {
        return item.getCapacity(container);
    }

    @Override
    public boolean canExtract() {
        return item.getMaxExtract(container) > 0;
    }

    @Override
    public boolean canReceive() {
        return item.getMaxReceive(container) > 0;
    }

    @Override
    public @Nonnull <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Compares by identity against the constructor's capability, and the side is ignored. Any
        // other capability gets an empty optional.
        return cap == capability ? holder.cast() : LazyOptional.empty();
    }

    @Override
    public Tag serializeNBT() {
        // Writes the capped reading taken from the stack's tag.
        return IntTag.m_128679_(getEnergyStored());
    }

    @Override
    public void deserializeNBT(Tag nbt) {
        // Any tag type other than IntTag throws IllegalArgumentException.
        if (nbt instanceof IntTag intNbt) {
            this.energy = intNbt.m_7047_();
        } else throw new IllegalArgumentException("Can not deserialize to an instance that isn't the default implementation");
    }
}
