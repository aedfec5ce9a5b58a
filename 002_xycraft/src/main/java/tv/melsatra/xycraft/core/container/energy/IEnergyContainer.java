/*
 * Describes the storage side of an energy container: amount, capacity, rate limits and its
 * transaction journal. It turns into a NeoForge EnergyHandler through
 * EnergyContainerToHandlerAdapter, which applies the limits and journaling around get and set.
 */
package tv.melsatra.xycraft.core.container.energy;

import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;

import org.jetbrains.annotations.Contract;

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.energy.adapters.EnergyContainerToHandlerAdapter;

public interface IEnergyContainer {
    int getMaxInsertRate();

    int getMaxExtractRate();

    @Contract(pure = true)
    int getCapacity();

    SnapshotJournal<?> getSnapshotJournal();

    int get();

    void set(int value);

    @Contract(pure = true)
    default EnergyHandler asHandler() {
        return asHandler(IHandleIOBehaviour.DEFAULT);
    }

    @Contract(pure = true)
    default EnergyHandler asHandler(IHandleIOBehaviour behavior) {
        // Each call creates a new adapter over this same container.
        return new EnergyContainerToHandlerAdapter(this, behavior);
    }
}
