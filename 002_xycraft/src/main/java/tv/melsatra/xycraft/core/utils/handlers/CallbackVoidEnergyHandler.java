/*
 * Wraps NeoForge's voiding energy handler so inserted energy is discarded, while a DeltaJournal
 * records each insert inside the transaction. When the outermost transaction commits with a
 * positive recorded amount, the journal's callback sets the Void attachment on the owning block
 * entity to true. voidContainer returns the plain voiding handler when no block entity is given,
 * so nothing is recorded in that case.
 */
package tv.melsatra.xycraft.core.utils.handlers;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.energy.VoidingEnergyHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

public record CallbackVoidEnergyHandler(DeltaJournal snapshot) implements EnergyHandler {
    public static EnergyHandler voidContainer(@Nullable final BlockEntity voidContainer) {
        if (voidContainer == null) {
            return VoidingEnergyHandler.INSTANCE;
        }
        return new CallbackVoidEnergyHandler(new DeltaJournal(() -> voidContainer.setData(CoreAttachments.Void, true)));
    }

    public long getAmountAsLong() {
        return VoidingEnergyHandler.INSTANCE.getAmountAsLong();
    }

    @Override
    public int getCapacityAsInt() {
        return 2_000_000_000;
    }

    public long getCapacityAsLong() {
        return 1_000_000_000_000_000_000L;
    }

    @Override
    public int insert(final int amount, final TransactionContext transaction) {
        // The request is clamped to 2,000,000,000, the same figure getCapacityAsInt reports; a
        // request of Integer.MAX_VALUE becomes 2,000,000,000. Recording after the insert lets the
        // journal snapshot its prior value before the new amount replaces it.
        final int inserted = VoidingEnergyHandler.INSTANCE.insert(Math.min(amount, 2_000_000_000), transaction);
        snapshot.updateSnapshots(transaction, inserted);
        return inserted;
    }

    @Override
    public int extract(final int amount, final TransactionContext transaction) {
        // Extraction goes straight to the voiding handler and skips the journal, so taking energy
        // never triggers the callback.
        return VoidingEnergyHandler.INSTANCE.extract(amount, transaction);
    }
}
