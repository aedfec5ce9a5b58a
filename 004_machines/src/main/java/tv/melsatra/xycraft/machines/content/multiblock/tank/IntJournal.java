/*
 * Adapts an int getter and setter to NeoForge's snapshot journal: a snapshot captures the current
 * value, and a rollback writes that value back through the setter.
 */
package tv.melsatra.xycraft.machines.content.multiblock.tank;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;

public class IntJournal extends SnapshotJournal<Integer> {
    private final IntSupplier snapshotTaker;
    private final IntConsumer revert;

    public IntJournal(IntSupplier snapshotTaker, IntConsumer revert) {
        this.snapshotTaker = snapshotTaker;
        this.revert = revert;
    }

    @Override
    protected Integer createSnapshot() {
        // The int is boxed because the journal stores its snapshots as Integer.
        return snapshotTaker.getAsInt();
    }

    @Override
    protected void revertToSnapshot(Integer snapshot) {
        revert.accept(snapshot);
    }
}
