package tv.melsatra.xycraft.api.content.systems;

import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.longs.LongIterator;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jetbrains.annotations.ApiStatus;

import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.api.content.systems.tickstates.ServerLevelTickState;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.api.utils.LevelUtils;

/**
 * Tick system specialized for block positions.
 *
 * <p>Provides helpers to add/remove positions and dispatches per-block and batched tick
 * callbacks. Use {@link #positionMap()} attachment for storing positions associated with a
 * level.</p>
 */
public interface IBlockTickSystem extends ITickSystem<BlockSystemTickState> {

    /**
     * Provides the attachment type storing block positions for this system.
     *
     * @return supplier for the BlockPosMap attachment
     */
    Supplier<AttachmentType<BlockPosMap>> positionMap();

    /**
     * Adds a block position to the tracked set for the given level.
     *
     * @param level level to operate on
     * @param posId packed long position id to add
     */
    @ApiStatus.NonExtendable
    default void add(Level level, long posId) {
        // Adding a position that is already tracked has no effect.
        getBlockPosMapData(level).add(posId);
    }

    /**
     * Adds a block position to the tracked set for the given level.
     *
     * @param level level to operate on
     * @param pos   block position to add
     */
    @ApiStatus.NonExtendable
    default void add(Level level, BlockPos pos) {
        add(level, pos.asLong());
    }

    /**
     * Removes a block position from the tracked set for the given level.
     *
     * @param level level to operate on
     * @param posId packed long position id to remove
     */
    @ApiStatus.NonExtendable
    default void remove(Level level, long posId) {
        // Removing a position that is not tracked does nothing.
        getBlockPosMapData(level).remove(posId);
    }

    /**
     * Removes a block position from the tracked set for the given level.
     *
     * @param level level to operate on
     * @param pos   block position to remove
     */
    @ApiStatus.NonExtendable
    default void remove(Level level, BlockPos pos) {
        remove(level, pos.asLong());
    }

    /**
     * Ticks the system once per tick, before the tracked block positions are iterated.
     *
     * @param tickState  current tick state
     * @param systemData system configuration attachment
     */
    @Override
    default void tickSystem(final BlockSystemTickState tickState, final TickSystemConfiguration systemData) {
        // Called once per tick before any tracked block, even when no positions are tracked.
        ITickSystem.super.tickSystem(tickState, systemData);
    }

    /**
     * Ticks a single block at the current position in the tick state.
     *
     * @param tickState  current tick state
     * @param systemData system configuration attachment
     */
    @ApiStatus.OverrideOnly
    default void tickBlock(final BlockSystemTickState tickState, final TickSystemConfiguration systemData) {
    }

    /**
     * Ticks a batch of blocks for the current tick state.
     *
     * @param tickState  current tick state
     * @param systemData system configuration attachment
     */
    @ApiStatus.OverrideOnly
    default void tickBatchBlocks(final BlockSystemTickState tickState, final TickSystemConfiguration systemData) {
    }

    /**
     * Pre-tick hook executed before iterating block positions.
     */
    @Override
    @ApiStatus.OverrideOnly
    default void preTick(final LevelTickEvent event, final TickSystemConfiguration systemData) {
    }

    /**
     * Post-tick driver that iterates tracked block positions and dispatches block-level ticks.
     *
     * <p>Handles chunk iteration and batching for block ticks.</p>
     */
    @Override
    @ApiStatus.NonExtendable
    default void postTick(final LevelTickEvent event, final TickSystemConfiguration systemData) {
        // A null state skips the whole tick, tickSystem included.
        final BlockSystemTickState tickData = ServerLevelTickState.of(event, systemData, BlockSystemTickState::of);
        if (tickData == null) return;

        // Two sections are pushed but only one is popped here; the outer one is closed at the end
        // of the method, so any return added after this point must pop it too.
        final var profiler = net.minecraft.util.profiling.Profiler.get();
        profiler.push(toString());
        profiler.push("block_system");
        tickSystem(tickData, systemData);
        profiler.pop();

        final BlockPosMap blockPosMapData = getBlockPosMapData(tickData.level());
        // fastIterator may reuse its entry object between next() calls, so the key and value are
        // read at once and the entry is never kept.
        final var chunkIterator = Long2ObjectMaps.fastIterator(blockPosMapData.map());
        while (chunkIterator.hasNext()) {
            final var chunkEntry = chunkIterator.next();
            final long chunkId = chunkEntry.getLongKey();
            // Positions in chunks that are not ticking stay tracked and are only skipped for this
            // tick.
            if (!LevelUtils.isChunkTicking(tickData.level(), chunkId)) continue;

            final LongArraySet posList = chunkEntry.getValue();
            // Empty sets are pruned through the iterator because the map is being iterated.
            if (posList.isEmpty()) {
                chunkIterator.remove();
                continue;
            }

            final var posIterator = posList.longIterator();
            while (posIterator.hasNext()) {
                // handleTickCalls advances posIterator itself and returns false when the block was
                // marked invalid this tick.
                if (this.handleTickCalls(chunkId, tickData, systemData, posIterator)) continue;
                
                // clean runs while tickData still points at the invalid position, before that
                // position is dropped. A set emptied here stays in the map until a later tick
                // prunes it.
                this.clean(tickData, systemData);
                posIterator.remove();
                // Reset so the flag does not carry over to the next position.
                tickData.markedInvalid = false;
            }
        }
        profiler.pop();
    }

    /**
     * Cleanup logic invoked when a tracked block position is invalidated.
     *
     * @param tickData current tick state
     * @param systemData system configuration attachment
     */
    @ApiStatus.OverrideOnly
    default void clean(BlockSystemTickState tickData, TickSystemConfiguration systemData) {}

    /**
     * Order matters: the state moves to the new position before tickBlock, and the batch call is
     * skipped once tickBlock has marked the block invalid. True keeps the position tracked.
     */
    private boolean handleTickCalls(final long chunkId, final BlockSystemTickState tickData,
                                    final TickSystemConfiguration systemData, final LongIterator posIterator) {
        final var profiler = net.minecraft.util.profiling.Profiler.get();
        profiler.incrementCounter("count");
        tickData.updatePos(chunkId, posIterator.nextLong());

        profiler.push("block");
        tickBlock(tickData, systemData);
        profiler.pop();

        if (!tickData.markedInvalid && tickData.shouldTickBlock(systemData)) {
            profiler.push("batch");
            tickBatchBlocks(tickData, systemData);
            profiler.pop();
        }

        return !tickData.markedInvalid;
    }

    /**
     * Returns the tick side for this system. Block systems run on the server by default.
     *
     * @return {@link ITickSystem.TickingSide#Server}
     */
    @Override
    @ApiStatus.OverrideOnly
    default ITickSystem.TickingSide side() {
        return ITickSystem.TickingSide.Server;
    }

    /**
     * Utility used by clean implementations to emit a helpful error message when a tracked
     * block is invalid.
     *
     * @param level     level containing the invalid block
     * @param pos       position of the invalid block
     * @param blockType human readable block type name for logs
     */
    static void cleanErrorMessage(final ServerLevel level, final BlockPos pos, final String blockType) {
        // Logged with the short position and the dimension so the entry can be located.
        Debug.error(blockType + " at block position {} in {} was moved without calling onRemove. This will be removed from the system. Take note of how it may have been moved and please report this on https://bugs.example/issues", pos.toShortString(), level.dimension().toString());
    }

    /**
     * Resolves the BlockPosMap for the provided level.
     *
     * @param level level to query
     * @return BlockPosMap containing tracked positions
     */
    @ApiStatus.NonExtendable
    default BlockPosMap getBlockPosMapData(final Level level) {
        // Fetched from the level on every call; the attachment supplies an empty map on first
        // access.
        return level.getData(positionMap());
    }
}
