// Stand-in for the host's ItemAccess: access to the item(s) in one place, with transactional insert/extract/exchange.
package net.neoforged.neoforge.transfer.access;

import java.util.Objects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.PlayerInventoryWrapper;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import org.jspecify.annotations.Nullable;

public interface ItemAccess {
    ItemResource getResource();

    int getAmount();

    int insert(ItemResource resource, int amount, TransactionContext transaction);

    int extract(ItemResource resource, int amount, TransactionContext transaction);

    /** Replaces {@code amount} items of the current resource by {@code newResource}; returns how many were exchanged. */
    default int exchange(ItemResource newResource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(newResource, amount);
        ItemResource current = getResource();
        if (current.isEmpty()) return 0;
        try (Transaction tx = Transaction.open(transaction)) {
            int extracted = extract(current, amount, tx);
            if (extracted > 0 && insert(newResource, extracted, tx) == extracted) {
                tx.commit();
                return extracted;
            }
        }
        return 0;
    }

    /** Looks the capability up on a stack made of the current resource and amount, with this access as context. */
    default <T> @Nullable T getCapability(ItemCapability<T, ItemAccess> capability) {
        ItemResource resource = getResource();
        if (resource.isEmpty()) return null;
        return capability.getCapability(resource.toStack(Math.max(1, getAmount())), this);
    }

    /** An access over the stack: changes are journaled and, once committed, written to {@code stack}. */
    static ItemAccess forStack(ItemStack stack) {
        return new DetachedItemAccess(ItemResource.of(stack), stack.getCount(), stack);
    }

    /** An access limited to one index of a handler: insert and extract only touch that index. */
    static ItemAccess forHandlerIndexStrict(ResourceHandler<ItemResource> handler, int index) {
        Objects.checkIndex(index, handler.size());
        return new ItemAccess() {
            @Override
            public ItemResource getResource() {
                return handler.getResource(index);
            }

            @Override
            public int getAmount() {
                return handler.getAmountAsInt(index);
            }

            @Override
            public int insert(ItemResource resource, int amount, TransactionContext transaction) {
                return handler.insert(index, resource, amount, transaction);
            }

            @Override
            public int extract(ItemResource resource, int amount, TransactionContext transaction) {
                return handler.extract(index, resource, amount, transaction);
            }
        };
    }

    static ItemAccess forPlayerSlot(Player player, int slot) {
        return forHandlerIndexStrict(PlayerInventoryWrapper.of(player), slot);
    }

    /** The stack in the player's hand; inserted items that do not fit the hand go to the inventory. */
    static ItemAccess forPlayerInteraction(Player player, InteractionHand hand) {
        return new HandItemAccess(player, hand);
    }

    final class HandItemAccess extends SnapshotJournal<ItemStack> implements ItemAccess {
        private final Player player;
        private final InteractionHand hand;

        HandItemAccess(Player player, InteractionHand hand) {
            this.player = player;
            this.hand = hand;
        }

        @Override
        public ItemResource getResource() {
            return ItemResource.of(player.getItemInHand(hand));
        }

        @Override
        public int getAmount() {
            return player.getItemInHand(hand).getCount();
        }

        @Override
        public int insert(ItemResource resource, int amount, TransactionContext transaction) {
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            ItemStack held = player.getItemInHand(hand);
            int inserted = 0;
            if (held.isEmpty() || resource.matches(held)) {
                inserted = Math.min(amount, resource.getMaxStackSize() - held.getCount());
                if (inserted > 0) {
                    updateSnapshots(transaction);
                    player.setItemInHand(hand, resource.toStack(held.getCount() + inserted));
                } else {
                    inserted = 0;
                }
            }
            if (inserted < amount) {
                inserted += ResourceHandlerUtil.insertStacking(PlayerInventoryWrapper.of(player), resource, amount - inserted, transaction);
            }
            return inserted;
        }

        @Override
        public int extract(ItemResource resource, int amount, TransactionContext transaction) {
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            ItemStack held = player.getItemInHand(hand);
            if (held.isEmpty() || !resource.matches(held)) return 0;
            int extracted = Math.min(amount, held.getCount());
            if (extracted <= 0) return 0;
            updateSnapshots(transaction);
            int left = held.getCount() - extracted;
            player.setItemInHand(hand, left == 0 ? ItemStack.EMPTY : resource.toStack(left));
            return extracted;
        }

        @Override
        protected ItemStack createSnapshot() {
            return player.getItemInHand(hand).copy();
        }

        @Override
        protected void revertToSnapshot(ItemStack snapshot) {
            player.setItemInHand(hand, snapshot);
        }
    }

    /**
     * Backing store for {@link #forStack}: one resource and an amount, limited by the max stack size. A committed
     * change is written to the stack (its count, and its components while it stays the same item).
     */
    final class DetachedItemAccess extends SnapshotJournal<DetachedItemAccess.State> implements ItemAccess {
        record State(ItemResource resource, int amount) {
        }

        private ItemResource resource;
        private int amount;
        private final ItemStack stack;

        DetachedItemAccess(ItemResource resource, int amount, ItemStack stack) {
            this.resource = resource;
            this.amount = resource.isEmpty() ? 0 : amount;
            this.stack = stack;
        }

        @Override
        protected void onRootCommit(State originalState) {
            if (amount == 0) {
                stack.setCount(0);
            } else if (resource.is(stack.getItem())) {
                stack.applyComponents(resource.getComponentsPatch());
                stack.setCount(amount);
            }
        }

        @Override
        public ItemResource getResource() {
            return amount == 0 ? ItemResource.EMPTY : resource;
        }

        @Override
        public int getAmount() {
            return amount;
        }

        @Override
        public int insert(ItemResource resource, int amount, TransactionContext transaction) {
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            if (this.amount > 0 && !this.resource.equals(resource)) return 0;
            int inserted = Math.min(amount, resource.getMaxStackSize() - this.amount);
            if (inserted <= 0) return 0;
            updateSnapshots(transaction);
            this.resource = resource;
            this.amount += inserted;
            return inserted;
        }

        @Override
        public int extract(ItemResource resource, int amount, TransactionContext transaction) {
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            if (this.amount == 0 || !this.resource.equals(resource)) return 0;
            int extracted = Math.min(amount, this.amount);
            if (extracted <= 0) return 0;
            updateSnapshots(transaction);
            this.amount -= extracted;
            if (this.amount == 0) this.resource = ItemResource.EMPTY;
            return extracted;
        }

        @Override
        protected State createSnapshot() {
            return new State(resource, amount);
        }

        @Override
        protected void revertToSnapshot(State snapshot) {
            this.resource = snapshot.resource();
            this.amount = snapshot.amount();
        }
    }
}
