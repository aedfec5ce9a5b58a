/*
 * Treats all energy-holding items in a player's inventory as one pool. The constructor records one
 * ItemAccess per slot. Each query then looks up the energy capability afresh, so an item swapped
 * into a slot is seen on the next call. Totals are summed across slots, and insert and extract
 * fill or drain the slots in slot order inside one nested transaction.
 */
package tv.melsatra.xycraft.core.content.attachments.memory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.PlayerInventoryWrapper;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.PreconditionUtils;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;

public class PlayerEnergyLookupAttachment {
    public static final AttachmentType.Builder<PlayerEnergyLookupAttachment> Builder = AttachmentType.builder(PlayerEnergyLookupAttachment::new);
    private final List<ItemAccess> accesses = new ArrayList<>();
    private final Player player;

    private PlayerEnergyLookupAttachment(final IAttachmentHolder holder) {
        player = (Player) PreconditionUtils.checkAttachment(holder, PlayerEnergyLookupAttachment.class);

        // The slot count is fixed here; the list is not rebuilt if the inventory size changes
        // later.
        for (int i = 0; i < PlayerInventoryWrapper.of(player).size(); i++) {
            accesses.add(ItemAccess.forPlayerSlot(player, i));
        }
    }

    public long getAmount() {
        long sum = 0;
        for (final var access : accesses) {
            final EnergyHandler handler = access.getCapability(HandlerUtil.getEnergyCapToken());
            if (handler == null) continue;
            // Summing int amounts into a long keeps large totals intact; for example, two full
            // slots of 2147483647 give 4294967294.
            sum += handler.getAmountAsInt();
        }
        return sum;
    }

    public long getCapacity() {
        long sum = 0;
        for (final var access : accesses) {
            final EnergyHandler handler = access.getCapability(HandlerUtil.getEnergyCapToken());
            if (handler == null) continue;
            sum += handler.getCapacityAsInt();
        }
        return sum;
    }

    public int insert(int amount, @Nullable TransactionContext transaction) {
        int insert = 0;
        try (final var innerTransaction = Transaction.open(transaction)) {
            for (final var access : accesses) {
                final EnergyHandler handler = access.getCapability(HandlerUtil.getEnergyCapToken());
                if (handler == null) continue;
                // Each handler is asked only for what is still missing: for 1000 requested, if the
                // first slot takes 300, the next is asked for 700.
                insert += handler.insert(amount - insert, innerTransaction);
                // Stops as soon as the full amount is placed, so later slots are skipped.
                if (insert == amount) {
                    innerTransaction.commit();
                    return insert;
                }
            }

            // A partial result is committed too, so whatever was moved is kept in the outer
            // transaction, or applied directly when no outer transaction was given.
            innerTransaction.commit();

            return insert;
        }
    }

    public int extract(int amount, @Nullable TransactionContext transaction) {
        int extracted = 0;

        try (final var innerTransaction = Transaction.open(transaction)) {
            for (final var access : accesses) {
                final EnergyHandler handler = access.getCapability(HandlerUtil.getEnergyCapToken());
                if (handler == null) continue;
                extracted += handler.extract(amount - extracted, innerTransaction);
                if (extracted == amount) {
                    innerTransaction.commit();
                    return extracted;
                }
            }

            innerTransaction.commit();

            return extracted;
        }
    }
}
