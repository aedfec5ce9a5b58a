/*
 * Holds one int energy amount with a fixed capacity and per-call insert and extract limits, and
 * ties it into NeoForge transactions. Adapters ask the journal from getSnapshotJournal to record
 * the current value before calling set. A rolled-back transaction then restores that value through
 * IntSnapshot, and a committed outermost transaction runs the optional change callback. Instances
 * come from Builder, whose self-typed generics let subclass builders chain setters and keep their
 * own type.
 */
package tv.melsatra.xycraft.core.container.energy;

import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;

import org.jspecify.annotations.Nullable;

public class EnergyContainer implements IEnergyContainer {
    /**
     * Current stored energy. The constructor clamps it into 0..capacity, but set writes any value
     * as given.
     */
    private int energyValue;
    private final int capacity;
    private final int maxExtractRate;
    private final int maxInsertRate;
    /**
     * May be null, in which case commits do nothing extra. It is run on outermost commit, not on
     * each set.
     */
    private final @Nullable Runnable updateCallback;

    /**
     * One journal per container, so every adapter wrapping this container shares the same
     * transaction snapshots.
     */
    private final IntSnapshot snapshot;

    protected EnergyContainer(int energyValue, int capacity, int maxInsertRate, int maxExtractRate, @Nullable Runnable updateCallback) {
        // Example: a starting energy of 150 with capacity 100 stores 100, and -5 stores 0. A
        // negative capacity makes Math.clamp throw IllegalArgumentException.
        this.energyValue = Math.clamp(energyValue, 0, capacity);
        this.capacity = capacity;
        this.maxInsertRate = maxInsertRate;
        this.maxExtractRate = maxExtractRate;
        this.updateCallback = updateCallback;
        this.snapshot = new IntSnapshot();
    }

    @Override
    public SnapshotJournal<?> getSnapshotJournal() {
        return this.snapshot;
    }

    @Override
    public int get() {
        return this.energyValue;
    }

    @Override
    public int getCapacity() {
        return this.capacity;
    }

    @Override
    public int getMaxInsertRate() {
        return this.maxInsertRate;
    }

    @Override
    public int getMaxExtractRate() {
        return this.maxExtractRate;
    }

    @Override
    public void set(int value) {
        this.energyValue = value;
    }


    /**
     * The snapshot is the boxed energy value taken before the first change at each transaction
     * level. A revert writes it back through set, which does not run the change callback.
     */
    private class IntSnapshot extends SnapshotJournal<Integer> {

        @Override
        protected Integer createSnapshot() {
            return EnergyContainer.this.get();
        }

        @Override
        protected void revertToSnapshot(Integer snapshot) {
            EnergyContainer.this.set(snapshot);
        }

        /**
         * Runs only when the outermost transaction commits, so several inserts inside one
         * transaction trigger the callback once.
         */
        @Override
        protected void onRootCommit(Integer originalState) {
            if (EnergyContainer.this.updateCallback != null) {
                EnergyContainer.this.updateCallback.run();
            }
        }
    }

    /**
     * Fields stay 0 and null until their setters are called. build passes them straight to the
     * constructor, where only the starting energy is clamped.
     */
    public static class Builder<TBuilder extends Builder<TBuilder>> {
        protected int energyValue;
        protected int capacity;
        protected int maxInsertRate;
        protected int maxExtractRate;

        protected @Nullable Runnable updateCallback;

        /**
         * The unchecked cast holds as long as each subclass names itself as TBuilder.
         */
        private TBuilder self() {
            //noinspection unchecked
            return (TBuilder) this;
        }

        public TBuilder energy(int value) {
            this.energyValue = value;
            return self();
        }

        public TBuilder capacity(int capacity) {
            this.capacity = capacity;
            return self();
        }

        public TBuilder maxInsertRate(int maxInsertRate) {
            this.maxInsertRate = maxInsertRate;
            return self();
        }

        public TBuilder maxExtractRate(int maxExtractRate) {
            this.maxExtractRate = maxExtractRate;
            return self();
        }

        public TBuilder onChange(Runnable updateCallback) {
            this.updateCallback = updateCallback;
            return self();
        }

        public EnergyContainer build() {
            return new EnergyContainer(energyValue, capacity, maxInsertRate, maxExtractRate, updateCallback);
        }
    }
}
