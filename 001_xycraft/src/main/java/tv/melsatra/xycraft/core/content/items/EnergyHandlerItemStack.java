/*
 * Stores energy on an item stack in two data components, the stored amount and the capacity, and
 * lets callers fill or drain it. Both paths work out how much would move and return that amount.
 * Only an execute action writes the new stored value back to the stack; any other action just
 * reports the amount.
 */
package tv.melsatra.xycraft.core.content.items;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.api.content.capabilities.HandlerAction;
import tv.melsatra.xycraft.api.content.capabilities.IXynergyHandler;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;

public record EnergyHandlerItemStack(ItemStack container) implements IXynergyHandler
{
    @Override
    public int receiveEnergy(int amount, boolean action)
    {
        // Only allow single items to be filled
        if (container.getCount() != 1) return 0;

        // A zero or negative request moves nothing.
        if (amount <= 0) return 0;

        var stored = getEnergyStored();
        var capacity = getMaxEnergyStored();
        var remaining = capacity - stored;
        if (remaining <= 0) return 0;

        // With capacity 1000, stored 900 and a request of 250, there is room for 100, so 100 is
        // returned and stored becomes 1000 on execute.
        var fillAmount = Math.min(capacity - stored, amount);
        if (action == HandlerAction.Execute.Value)
        {
            container.set(CoreItemDataComponents.EnergyStored, fillAmount + stored);
        }

        return fillAmount;
    }

    @Override
    public int extractEnergy(int amount, boolean action)
    {
        // Only allow single items to be drained
        if (container.getCount() != 1) return 0;

        if (amount <= 0) return 0;

        var stored = getEnergyStored();
        if (stored <= 0) return 0;

        // With 40 stored and a request of 100, 40 is returned and stored drops to 0 on execute.
        var drainAmount = Math.min(stored, amount);
        if (action == HandlerAction.Execute.Value)
        {
            container.set(CoreItemDataComponents.EnergyStored, stored - drainAmount);
        }

        return drainAmount;
    }

    @Override
    public int getEnergyStored()
    {
        return container.getOrDefault(CoreItemDataComponents.EnergyStored, 0);
    }

    @Override
    public int getMaxEnergyStored()
    {
        // A stack without a capacity component reports a capacity of 1.
        return container.getOrDefault(CoreItemDataComponents.EnergyCapacity, 1);
    }
}
