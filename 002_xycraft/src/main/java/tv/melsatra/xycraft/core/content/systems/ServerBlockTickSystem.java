/*
 * Drives per-block ticking for positions tracked in a level attachment, grouped by packed chunk
 * position. add and remove maintain the chunk-to-position sets. On each post-level-tick of a
 * normally running server level, tickSystem is called once. Then, for every tracked position in a
 * block-ticking chunk, tickBlocks is called, and tickBatchBlocks at a staggered rate. A position
 * whose shared BlockSystemTickState ends up marked invalid is passed to clean and dropped from
 * tracking.
 */
package tv.melsatra.xycraft.core.content.systems;

import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.longs.LongIterator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.profiling.Profiler;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;

public abstract class ServerBlockTickSystem<TData extends BlockTickSystemLevelAttachment> extends LevelSystemBase<TData> {
    /**
     * Counts the positions visited in the most recent tick, invalid ones included; it is zero
     * after a paused tick.
     */
    private long tickedBlocks = 0;

    public long getTickedBlockCount() {
        return tickedBlocks;
    }

    @Override
    public void postTick(LevelTickEvent event, TData systemData) {
        super.postTick(event, systemData);

        // Client levels, and ticks where the tick rate manager reports the game is not running
        // normally, skip everything, including the counter reset.
        if (!(event.getLevel() instanceof ServerLevel serverLevel) || !serverLevel.tickRateManager().runsNormally()) return;

        final var profiler = Profiler.get();

        profiler.push(this.toString());
        tickedBlocks = 0;

        final var tickData = BlockSystemTickState.of(serverLevel);
        // The early return pops the system's profiler section so pushes and pops stay balanced;
        // tickedBlocks is already zero here.
        if (tickData.clock.paused()) {
            profiler.pop();
            return;
        }

        profiler.push("system");
        tickSystem(tickData.level(), tickData.tick(), systemData);
        profiler.pop();

        final var chunkIterator = Long2ObjectMaps.fastIterator(systemData.map());
        while (chunkIterator.hasNext()) {
            var chunkEntry = chunkIterator.next();
            final var chunkId = chunkEntry.getLongKey();
            // Chunks outside block-ticking range keep their positions and are skipped, not
            // dropped.
            if (!serverLevel.shouldTickBlocksAt(chunkId)) continue;

            final var posList = chunkEntry.getValue();
            // Empty sets left behind are pruned here through the iterator.
            if (posList.isEmpty()) {
                chunkIterator.remove();
                continue;
            }

            final var posIterator = posList.longIterator();
            while (posIterator.hasNext()) {
                tickedBlocks++;
                if (handleTickCalls(chunkId, tickData, systemData, posIterator)) continue;
                clean(tickData, systemData);
                posIterator.remove();
                // The tick state is shared across positions, so the flag is cleared before the
                // next position is read.
                tickData.markedInvalid = false;
            }
        }
        profiler.pop();
    }

    private boolean handleTickCalls(long chunkId, BlockSystemTickState tickData, TData systemData, LongIterator posIterator) {
        final var profiler = Profiler.get();
        profiler.incrementCounter("count");
        // Loads the chunk's next position into the shared tick state that tickBlocks and
        // tickBatchBlocks read.
        tickData.updatePos(chunkId, posIterator.nextLong());
        profiler.push("block");
        tickBlocks(tickData, systemData);
        profiler.pop();

        // An invalid position skips its batch tick.
        if (tickData.markedInvalid) {
            return false;
        }

        // Adding posId staggers batch ticks across positions. With frequency 20, a position whose
        // id is 5 more than a multiple of 20 runs on ticks 15, 35, 55 and so on.
        if ((tickData.tick() + tickData.posId()) % systemData.frequency() == 0) {
            profiler.push("batch");
            tickBatchBlocks(tickData, systemData);
            profiler.pop();
        }
        // The batch tick can also mark the position invalid.
        return !tickData.markedInvalid;
    }

    public void add(Level level, BlockPos pos) {
        final var data = getData(level);
        final var posId = pos.asLong();
        final var chunkId = ChunkPos.pack(pos);
        // The set ignores a position that is already tracked.
        final var ll = data.map().computeIfAbsent(chunkId, l -> new LongArraySet());
        ll.add(posId);
    }

    public void remove(Level level, BlockPos pos) {
        final var data = getData(level);
        final var posId = pos.asLong();
        final var chunkId = ChunkPos.pack(pos);
        var pids = data.map().computeIfPresent(chunkId, (l, ll) -> {
            ll.remove(posId);
            return ll;
        });
        // Drops the chunk entry once its last position is gone. When the chunk was never tracked,
        // this remove changes nothing.
        if (pids == null || pids.isEmpty()) {
            data.map().remove(chunkId);
        }
    }


    /**
     * Runs once per system tick, before the tracked positions are ticked
     */
    protected void tickSystem(ServerLevel level, long tick, TData systemData) {
    }

    protected void tickBlocks(ServerLevel level, TData systemData, BlockPos.MutableBlockPos mpos, BlockState state, long tick) {
    }

    /**
     * Called for every ticked position
     */
    protected void tickBlocks(BlockSystemTickState tickData, TData systemData) {

    }

    /**
     * Will only tick at the decided batch tick rate for the block and position
     */
    protected void tickBatchBlocks(BlockSystemTickState tickData, TData systemData) {
    }

    /**
     * Called for a position marked invalid, before it is removed from tracking
     */
    protected void clean(BlockSystemTickState tickData, TData systemData) {
    }
}
