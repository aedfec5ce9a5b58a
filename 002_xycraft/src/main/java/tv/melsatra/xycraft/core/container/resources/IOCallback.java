/*
 * Hook told the handler, slot, resource and amount of a completed insert or extract, along with
 * the transaction that performed it.
 */
package tv.melsatra.xycraft.core.container.resources;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface IOCallback<T extends Resource> {
    void onHandled(ResourceHandler<T> handler, int index, T resource, int handledAmount, TransactionContext tx);
}
