/*
 * Keeps, for each player, a table of the inventory slots whose item holds energy, so callers can
 * draw from or feed those items without scanning the whole inventory. A PlayerTickEvent.Post
 * handler rebuilds the table every fifth tick by rechecking each slot's stack, while invalidate
 * rechecks only the slots already listed. loop walks the listed slots in order and hands each
 * holder to a consumer along with the amount still needed. Which energy capability a stack exposes
 * depends on the server's configured EnergyParadigm.
 */
package tv.melsatra.xycraft.core.content.attachments.memory;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.util.Lazy;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.utils.Ticks;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.config.EnergyParadigm;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.TransferAction;

@EventBusSubscriber(modid = "xycraft_core")
public class PlayerPowerItemLookupAttachment {

    public static final AttachmentType.Builder<PlayerPowerItemLookupAttachment> Builder = AttachmentType.builder(PlayerPowerItemLookupAttachment::new);
    /**
     * Slot indices whose stack had an energy capability at the last check.
     */
    private final IntList _validHolders = new IntArrayList(40);
    /**
     * One holder per slot index, reused across rebuilds.
     */
    private final Int2ObjectMap<PowerHolder> _holders = new Int2ObjectLinkedOpenHashMap<>(40);

    private PlayerPowerItemLookupAttachment(final IAttachmentHolder holder) {
        final var player = (Player) holder;
        final var inventory = player.getInventory();
        buildLookupTable(this, inventory);
    }

    public long loop(long required, PowerHolderConsumer consumer) {
        var remaining = required;

        // Iterates over a copy of the list, so changes to the list while the consumer runs do not
        // affect this loop.
        for (var index : _validHolders.toIntArray()) {
            if (!_holders.containsKey(index)) continue;
            remaining -= consumer.handle(
                _holders.get(index),
                remaining > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) remaining
            );
            if (remaining <= 0) break;
        }

        // Returns the amount handled: for 1000 required and holders giving 600 then 400, remaining
        // reaches 0 and 1000 is returned.
        return required - remaining;
    }

    public void invalidate(Inventory inventory) {
        // Walks backwards so that removing an entry does not shift the entries not yet visited.
        for (int i = _validHolders.size() - 1; i >= 0; i--) {
            final var index = _validHolders.getInt(i);
            final var holder = _holders.get(index);
            if (!holder.invalidate(inventory.getItem(index))) _validHolders.removeInt(i);
        }
    }

    private static void buildLookupTable(PlayerPowerItemLookupAttachment data, Inventory inventory) {
        // Only the valid list is cleared; the holders stay and are pointed at the current stacks.
        data._validHolders.clear();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            // The holder keeps the slot's stack itself, so a different stack placed in the slot is
            // not seen until the next rebuild.
            final var stackInSlot = inventory.getItem(i);
            // The slot index passed to the PowerHolder constructor is ignored.
            final var powerHolder = data._holders.computeIfAbsent(i, PowerHolder::new);
            if (powerHolder.invalidate(stackInSlot)) {
                data._validHolders.add(i);
            }
        }
    }

    @FunctionalInterface
    public interface PowerHolderConsumer {
        int handle(PowerHolder holder, int amount);
    }

    public static class PowerHolder {
        public ItemStack Stack;
        public boolean IsValid;
        private Lazy<EnergyHandler> handler;

        private PowerHolder(int ignored) {

        }

        public boolean invalidate(ItemStack stack) {
            Stack = stack;
            final var cap = getCapability(stack);
            IsValid = cap != null;
            // The handler is reset so that it is resolved again from the new stack on first use,
            // after the eager check above.
            handler = Lazy.of(() -> getCapability(Stack));
            return IsValid;
        }

        public static @Nullable EnergyHandler getCapability(final ItemStack stack) {
            if (stack.isEmpty()) return null;
            final var context = ItemAccess.forStack(stack);
            // The paradigm is read on every call, so a config change affects all lookups made
            // after it.
            return switch ((EnergyParadigm) XyCore.ServerConfig.Paradigm.get()) {
                case Neo -> context.getCapability(Capabilities.Energy.ITEM);
                case Xynergy -> context.getCapability(CoreCapabilities.XynergyHandler.ITEM);
            };
        }

        public int drain(int amount, TransferAction handlerAction) {
            if (!IsValid) return 0;

            final var cap = handler.get();
            // Each call opens its own root transaction and passes it to handlerAction.commit;
            // closing an uncommitted transaction discards the extraction.
            try (final var transaction = Transaction.open(TransactionUtils.ROOT)) {
                final var extracted = cap.extract(amount, transaction);
                handlerAction.commit(transaction);
                return extracted;
            }
        }

        public int fill(int amount, TransferAction handlerAction) {
            if (!IsValid) return 0;

            final var cap = handler.get();
            try (final var transaction = Transaction.open(TransactionUtils.ROOT)) {
                final var inserted = cap.insert(amount, transaction);
                handlerAction.commit(transaction);
                return inserted;
            }
        }

        public int getCurrent() {
            if (!IsValid) return 0;
            final var cap = handler.get();
            // The handler can resolve to null even when IsValid is true, if the stack no longer
            // exposes the capability.
            return cap != null ? cap.getAmountAsInt() : 0;
        }

        public int getCapacity() {
            if (!IsValid) return 0;
            final var cap = handler.get();
            return cap != null ? cap.getCapacityAsInt() : 0;
        }
    }

    @SubscribeEvent
    private static void tick(final PlayerTickEvent.Post event) {

        final var player = event.getEntity();
        // Rebuilds only when Ticks.of(player) is a multiple of 5.
        if (Ticks.of(player) % 5 != 0) return;

        final var data = (PlayerPowerItemLookupAttachment) player.getData(CoreAttachments.PlayerPowerSourceLookup);
        buildLookupTable(data, player.getInventory());
    }
}
