/*
 * Item energy handler that keeps charge in an integer data component and can refuse partial charge
 * levels. Insert and extract pass straight to the parent. update is overridden so that each new
 * amount goes through updateWithPartial. That method writes the amount to the resource, or returns
 * an empty resource for items that hold neither zero nor full charge.
 */
package tv.melsatra.xycraft.core.content.items;

import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.ItemAccessEnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class EnergyHandlerItemStack extends ItemAccessEnergyHandler {

    /**
     * When false, the only charge levels kept are zero and full capacity.
     */
    private final boolean supportsPartial;

    public EnergyHandlerItemStack(ItemAccess itemAccess, DataComponentType<Integer> energyComponent, int capacity, int maxInsert, int maxExtract, boolean supportsPartial) {
        super(itemAccess, energyComponent, capacity, maxInsert, maxExtract);
        this.supportsPartial = supportsPartial;
    }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        var toInsert = super.insert(amount, transaction);

        return toInsert;
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        var toExtract = super.extract(amount, transaction);

        return toExtract;
    }

    @Override
    protected ItemResource update(ItemResource accessResource, int newAmount) {
        return updateWithPartial(accessResource, newAmount);
    }

    // Items that don't support partial charge are only kept when empty or completely full
    protected ItemResource updateWithPartial(ItemResource accessResource, int newAmount) {
        // Zero charge is always written back, whatever supportsPartial is set to.
        if (newAmount == 0)
            return accessResource.with(energyComponent, 0);

        // Example: with capacity 1000 and no partial support, an amount of 500 yields EMPTY, while
        // 1000 keeps the stack.
        if (!supportsPartial && newAmount != capacity)
            return ItemResource.EMPTY;

        return accessResource.with(energyComponent, newAmount);
    }
}
