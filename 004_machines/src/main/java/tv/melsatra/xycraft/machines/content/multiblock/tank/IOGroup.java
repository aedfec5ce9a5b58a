/*
 * A fill or drain target with long capacity and amount, whose new amount is written in a
 * transaction together with a TankOperation.
 */
package tv.melsatra.xycraft.machines.content.multiblock.tank;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface IOGroup {
    long getCapacity();

    long getFluidAmount();

    void setFluidAmount(long amount, TankOperation operation, TransactionContext context);
}
