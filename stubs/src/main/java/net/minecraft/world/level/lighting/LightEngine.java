// Stand-in for the host's LightEngine: one light layer's stored levels and its work queues.
package net.minecraft.world.level.lighting;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class LightEngine<M, S extends LayerLightSectionStorage<M>> implements LayerLightEventListener {
    public static final int MAX_LEVEL = 15;
    protected static final long PULL_LIGHT_IN_ENTRY = QueueEntry.decreaseAllDirections(1);
    protected final LightChunkGetter chunkSource;
    protected final S storage;
    private final LongOpenHashSet blockNodesToCheck = new LongOpenHashSet();
    private final LongArrayFIFOQueue decreaseQueue = new LongArrayFIFOQueue();
    private final LongArrayFIFOQueue increaseQueue = new LongArrayFIFOQueue();

    protected LightEngine(LightChunkGetter chunkSource, S storage) {
        this.chunkSource = chunkSource;
        this.storage = storage;
    }

    protected BlockState getState(BlockPos pos) { return chunkSource.getLevel().getBlockState(pos); }

    protected void enqueueDecrease(long pos, long entry) { decreaseQueue.enqueue(pos); decreaseQueue.enqueue(entry); }

    protected void enqueueIncrease(long pos, long entry) { increaseQueue.enqueue(pos); increaseQueue.enqueue(entry); }

    protected abstract void checkNode(long pos);

    @Override
    public void checkBlock(BlockPos pos) { blockNodesToCheck.add(pos.asLong()); }

    @Override
    public int getLightValue(BlockPos pos) { return storage.getLightValue(pos.asLong()); }

    /** Runs the queued checks; returns how many were handled. */
    public int runLightUpdates() {
        // Each queued position only gets checkNode, and the decrease and increase queues are
        // emptied without being read, so no light spreads to neighbouring blocks, unlike the host,
        // which propagates changes through both queues.
        int count = blockNodesToCheck.size();
        var it = blockNodesToCheck.iterator();
        while (it.hasNext()) checkNode(it.nextLong());
        blockNodesToCheck.clear();
        decreaseQueue.clear();
        increaseQueue.clear();
        return count;
    }

    /** Packed queue entries: light level in the low 4 bits, direction flags above. */
    public static class QueueEntry {
        private static final long FLAG_FROM_EMPTY_SHAPE = 1L << 10;
        private static final long FLAG_INCREASE_FROM_EMISSION = 1L << 11;
        private static final long ALL_DIRECTIONS = 0b111111L << 4;

        public static long decreaseAllDirections(int fromLevel) { return (fromLevel & 15) | ALL_DIRECTIONS; }

        public static long increaseLightFromEmission(int level, boolean fromEmptyShape) {
            long entry = (level & 15) | ALL_DIRECTIONS | FLAG_INCREASE_FROM_EMISSION;
            return fromEmptyShape ? entry | FLAG_FROM_EMPTY_SHAPE : entry;
        }

    }
}
