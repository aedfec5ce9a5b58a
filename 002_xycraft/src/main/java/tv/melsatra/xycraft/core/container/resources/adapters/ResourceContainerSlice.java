/*
 * Each IResourceContainer call is forwarded to the parent after its index is shifted by offset.
 * Writes through the slice therefore land in the parent's storage and roll back through the
 * parent's journals.
 */
package tv.melsatra.xycraft.core.container.resources.adapters;

import java.util.List;
import java.util.Objects;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.resources.IOCallback;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

/**
 * View on length indices of the parent, starting at offset. Index 0 of the slice is index offset
 * of the parent. Validity and capacity are asked of the parent with the parent's index, and
 * journals and callbacks are the parent's.
 */
public record ResourceContainerSlice<T extends Resource>(IResourceContainer<T> parent, int offset, int length) implements IResourceContainer<T> {
    public ResourceContainerSlice {
        // The range is checked only when the slice is built. With parent size 9, offset 6 and
        // length 3 is accepted, while offset 7 and length 3 throws IndexOutOfBoundsException.
        Objects.checkFromIndexSize(offset, length, parent.size());
    }

    private int toParent(int index) {
        // The index is checked against length, not the parent's size. So slice index 3 with length
        // 3 throws instead of reaching parent index offset + 3.
        return offset + Objects.checkIndex(index, length);
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public SnapshotJournal<?> getIndexJournal(int index) {
        return parent.getIndexJournal(toParent(index));
    }

    @Override
    public Quantified<T> emptyResource() {
        return parent.emptyResource();
    }

    @Override
    public List<Quantified<T>> readOnlyStacks() {
        // The end of subList is exclusive, so offset 2 and length 3 give parent indices 2, 3 and
        // 4.
        return parent.readOnlyStacks().subList(offset, offset + length);
    }

    @Override
    public @Nullable IOCallback<T> onInsertedTo() {
        return parent.onInsertedTo();
    }

    @Override
    public @Nullable IOCallback<T> onExtractedFrom() {
        return parent.onExtractedFrom();
    }

    @Override
    public Quantified<T> get(int index) {
        return parent.get(toParent(index));
    }

    @Override
    public void set(int index, Quantified<T> value) {
        parent.set(toParent(index), value);
    }

    @Override
    public boolean isValid(int index, T resource) {
        return parent.isValid(toParent(index), resource);
    }

    @Override
    public int getCapacity(int index, T resource) {
        return parent.getCapacity(toParent(index), resource);
    }
}
