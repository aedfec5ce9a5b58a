/*
 * Energy helpers for items and PowerHolder objects. The capability lookup uses the same
 * config-selected token as HandlerUtil.getEnergyHandlerFromStack. The four wrappers forward an
 * amount to a holder's drain or fill with TransferAction fixed to SIMULATE or EXECUTE.
 */
package tv.melsatra.xycraft.core.utils.handlers;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.attachments.memory.PlayerPowerItemLookupAttachment;
import tv.melsatra.xycraft.core.utils.TransferAction;

public class OLDEnergyHandlerUtil {
    private OLDEnergyHandlerUtil() {
    }

    /**
     * Returns null when the stack has no handler for the current paradigm's capability.
     */
    public static @Nullable EnergyHandler getItemCapability(final ItemStack stack) {
        final ItemAccess access = ItemAccess.forStack(stack);
        ItemCapability<EnergyHandler, ItemAccess> capToken = HandlerUtil.getEnergyCapToken();
        return access.getCapability(capToken);
    }

    public static int simulateDrain(final PlayerPowerItemLookupAttachment.PowerHolder holder, final int amountRemainingNeeded) {
        // This differs from executeDrain only in the TransferAction passed; the amount goes
        // through unchanged, and the result is whatever holder.drain reports.
        return holder.drain(amountRemainingNeeded, TransferAction.SIMULATE);
    }

    public static int executeDrain(final PlayerPowerItemLookupAttachment.PowerHolder holder, final int amountRemainingNeeded) {
        return holder.drain(amountRemainingNeeded, TransferAction.EXECUTE);
    }

    public static int simulateFill(final PlayerPowerItemLookupAttachment.PowerHolder holder, final int amountRemainingNeeded) {
        // This is the fill counterpart of simulateDrain: the same amount goes to holder.fill with
        // SIMULATE.
        return holder.fill(amountRemainingNeeded, TransferAction.SIMULATE);
    }

    public static int executeFill(final PlayerPowerItemLookupAttachment.PowerHolder holder, final int amountRemainingNeeded) {
        return holder.fill(amountRemainingNeeded, TransferAction.EXECUTE);
    }
}
