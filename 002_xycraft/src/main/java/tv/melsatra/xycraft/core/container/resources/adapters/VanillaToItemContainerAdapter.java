/*
 * Wraps a vanilla Container so resource-container code can read and write its slots as quantified
 * item resources. Reads go straight to the container on each call. Writes go through set, which,
 * inside an open transaction, records a snapshot of the slot before changing it. A rollback then
 * restores the copied stack, while setChanged is held back until the outermost commit. Journals
 * are created per slot on first use, in an array sized once at construction.
 */
package tv.melsatra.xycraft.core.container.resources.adapters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.resources.IOCallback;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

/**
 * Presents a vanilla Container as an item container. Each index journals a copy of the vanilla
 * stack, and the container is told of the change once the outermost transaction commits.
 */
public class VanillaToItemContainerAdapter implements IResourceContainer<ItemResource> {
    private final Container container;
    /**
     * One journal per slot index, null until getIndexJournal first asks for that index.
     */
    private final SnapshotJournal<?>[] journals;

    public VanillaToItemContainerAdapter(Container container) {
        this.container = container;
        // The container size is read once here, so the journal array keeps this length for the
        // adapter's life.
        this.journals = new SnapshotJournal<?>[container.getContainerSize()];
    }

    public Container container() {
        return container;
    }

    @Override
    public int size() {
        return container.getContainerSize();
    }

    @Override
    public SnapshotJournal<?> getIndexJournal(int index) {
        // Throws IndexOutOfBoundsException for a negative index or one at or past the array
        // length, before any journal is made.
        Objects.checkIndex(index, journals.length);
        var journal = journals[index];
        if (journal == null) {
            // Later calls get the same journal back, so nested transactions touching one slot all
            // record into one journal.
            journal = journals[index] = new SlotJournal(index);
        }
        return journal;
    }

    @Override
    public Quantified<ItemResource> emptyResource() {
        return Quantified.EmptyItem;
    }

    /**
     * A snapshot of the container's contents at the time of the call.
     */
    @Override
    public List<Quantified<ItemResource>> readOnlyStacks() {
        // Each element comes from get(i), so the list holds the stacks as they were during this
        // call and does not follow later changes.
        var size = size();
        var list = new ArrayList<Quantified<ItemResource>>(size);
        for (int i = 0; i < size; i++) {
            list.add(get(i));
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public @Nullable IOCallback<ItemResource> onInsertedTo() {
        return null;
    }

    @Override
    public @Nullable IOCallback<ItemResource> onExtractedFrom() {
        return null;
    }

    @Override
    public Quantified<ItemResource> get(int index) {
        return Quantified.of(container.getItem(index));
    }

    /**
     * Inside a transaction the slot is journaled first, and setChanged waits for the outermost
     * commit.
     */
    @Override
    public void set(int index, Quantified<ItemResource> value) {
        // The snapshot must be taken before setItem so that it holds the old stack; journaling
        // after the write would make a rollback restore the new one.
        final var transaction = Transaction.getCurrentOpenedTransaction();
        if (transaction != null) {
            getIndexJournal(index).updateSnapshots(transaction);
        }
        container.setItem(index, value.as(ItemResource::toStack));
        // Without a transaction there is nothing to commit later, so the container is told of the
        // change at once.
        if (transaction == null) {
            container.setChanged();
        }
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return container.canPlaceItem(index, resource.toStack());
    }

    @Override
    public int getCapacity(int index, ItemResource resource) {
        // An empty resource has no item to ask about, so the container's general limit is used.
        if (resource.isEmpty()) return container.getMaxStackSize();
        // By vanilla's default this is the smaller of the container limit and the item's own
        // limit, e.g. 99 and 16 give 16.
        return container.getMaxStackSize(resource.toStack());
    }

    private final class SlotJournal extends SnapshotJournal<ItemStack> {
        private final int index;

        private SlotJournal(int index) {
            this.index = index;
        }

        @Override
        protected ItemStack createSnapshot() {
            // The stack is copied because the container may change the live stack in place, which
            // would also change an uncopied snapshot.
            return container.getItem(index).copy();
        }

        @Override
        protected void revertToSnapshot(ItemStack snapshot) {
            container.setItem(index, snapshot);
        }

        @Override
        protected void onRootCommit(ItemStack originalState) {
            // Runs only when the outermost transaction commits, so setChanged is called once per
            // touched slot instead of once per nested write.
            container.setChanged();
        }
    }
}
