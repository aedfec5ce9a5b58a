package tv.melsatra.xycraft.core.utils.handlers;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Endless energy source, the energy twin of InfiniteResourceHandler. Extraction always yields the
 * full request and inserts are refused. It holds no state, so one instance serves everyone.
 */
public final class InfiniteEnergyHandler implements EnergyHandler {
    public static final EnergyHandler Instance = new InfiniteEnergyHandler();

    private InfiniteEnergyHandler() {
    }

    /**
     * Item capability provider: every stack gets the shared instance.
     */
    public static EnergyHandler infinite(ItemStack stack, ItemAccess access) {
        return Instance;
    }

    @Override
    public long getAmountAsLong() {
        return 1_000_000_000_000_000_000L;
    }

    @Override
    public int getAmountAsInt() {
        return 2_000_000_000;
    }

    @Override
    public long getCapacityAsLong() {
        return 1_000_000_000_000_000_000L;
    }

    @Override
    public int getCapacityAsInt() {
        return 2_000_000_000;
    }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(amount);
        return 0;
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(amount);
        return amount;
    }
}
