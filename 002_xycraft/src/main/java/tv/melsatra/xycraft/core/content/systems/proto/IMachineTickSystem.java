/*
 * Runs server-side machine ticking from a per-level attachment that maps chunk ids to sets of
 * packed block positions. add and remove edit that map, and postTick walks it each level tick.
 * Each tick, postTick first calls tickSystem once, then points one shared tick state at each
 * tracked position and calls tickMachine. It calls tickBatchMachines on staggered ticks. A
 * position whose tick state gets marked invalid is passed to clean and then dropped from its chunk
 * set.
 */
package tv.melsatra.xycraft.core.content.systems.proto;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.longs.LongIterator;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.profiling.Profiler;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jetbrains.annotations.ApiStatus;

import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.ITickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.api.utils.Debug;

public interface IMachineTickSystem<T extends IMachine<?>> extends ITickSystem<BlockSystemTickState> {
    /**
     * Every add, remove and tick lookup resolves the level's position map through this attachment
     * type via getBlockPosMapData.
     */
    Supplier<AttachmentType<BlockPosMap>> positionMap();

    @ApiStatus.NonExtendable
    default void add(Level level, long posId){
        // A position added here is visited on every ticking pass of postTick until it is removed
        // or marked invalid.
        getBlockPosMapData(level).add(posId);
    }

    @ApiStatus.NonExtendable
    default void add(Level level, BlockPos pos){
        add(level, pos.asLong());
    }

    @ApiStatus.NonExtendable
    default void remove(Level level, long posId){
        getBlockPosMapData(level).remove(posId);
    }

    @ApiStatus.NonExtendable
    default void remove(Level level, BlockPos pos){
        remove(level, pos.asLong());
    }

    @Override
    default void tickSystem(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        ITickSystem.super.tickSystem(tickState, systemConfig);
    }

    @ApiStatus.OverrideOnly
    default void tickMachine(BlockSystemTickState tickState, TickSystemConfiguration systemData, T machine){
    }

    @ApiStatus.OverrideOnly
    default void tickBatchMachines(BlockSystemTickState tickState, TickSystemConfiguration systemData, T machine){
    }

    @Override
    @ApiStatus.OverrideOnly
    default void preTick(LevelTickEvent event, TickSystemConfiguration systemConfig) {
        
    }

    @ApiStatus.NonExtendable
    @Override
    default void postTick(LevelTickEvent event, TickSystemConfiguration systemConfig) {
        // Client levels are skipped, and so is any server level whose tick rate manager reports it
        // is not running normally.
        if (event.getLevel() instanceof ServerLevel serverLevel
        && serverLevel.tickRateManager().runsNormally()) {
            var profiler = Profiler.get();
            profiler.push(toString());

            // One tick state is reused for every position in this pass; handleTickCalls moves it
            // with updatePos before each machine call.
            var tickData = BlockSystemTickState.of(serverLevel);
            profiler.push("machine_system");
            tickSystem(tickData, systemConfig); // tick for once per system calls
            profiler.pop();

            var blockPosMapData = getBlockPosMapData(serverLevel);
            // The fast iterator lets empty chunk entries be removed in place during the walk.
            var chunkIterator = Long2ObjectMaps.fastIterator(blockPosMapData.map());
            while (chunkIterator.hasNext()) {
                Long2ObjectMap.Entry<LongArraySet> chunkEntry = chunkIterator.next();
                var chunkId = chunkEntry.getLongKey();
                // Chunks that should not tick blocks keep their positions and are simply visited
                // again on a later tick.
                if (!serverLevel.shouldTickBlocksAt(chunkId)) continue;

                var posList = chunkEntry.getValue();
                // Sets emptied by removals are only dropped on a later pass, when they are found
                // empty here.
                if (posList.isEmpty()) {
                    chunkIterator.remove();
                    continue;
                }
                var posIterator = posList.longIterator();
                while (posIterator.hasNext()) {
                    if (handleTickCalls(chunkId, tickData, systemConfig, posIterator)) continue;
                    // clean runs while the tick state still points at the invalid position, then
                    // the position is removed and the flag reset so the next position starts
                    // valid.
                    clean(tickData, systemConfig);
                    posIterator.remove();
                    tickData.markedInvalid = false;
                }
            }
            profiler.pop();
        }
    }

    @ApiStatus.OverrideOnly
    default void clean(BlockSystemTickState tickState, TickSystemConfiguration systemData){
        
    }
    
    // Returns false when the position was marked invalid and has to be removed
    private boolean handleTickCalls(long chunkId, BlockSystemTickState tickData, TickSystemConfiguration systemData, LongIterator posIterator){
        var profiler = Profiler.get();
        // The profiler counter counts one for each visited position.
        profiler.incrementCounter("count");
        tickData.updatePos(chunkId, posIterator.nextLong());
        profiler.push("block");
        T machine = null;
        tickMachine(tickData, systemData, machine);
        profiler.pop();
        // An invalid position skips the batch call and goes straight to removal.
        if(tickData.markedInvalid) return false;
        // batch ticks are staggered across positions by their id
        if((tickData.tick() + tickData.posId()) % systemData.frequency() == 0) {
            // With frequency 20 and posId 3, (17 + 3) % 20 == 0, so the batch runs on ticks 17,
            // 37, 57 and so on, spreading positions with different ids across ticks.
            profiler.push("batch");
            tickBatchMachines(tickData, systemData, machine);
            profiler.pop();
        }
        // A batch call can also invalidate the position.
        return !tickData.markedInvalid;
    }

    @Override
    @ApiStatus.OverrideOnly
    default TickingSide side() {
        return TickingSide.Server;
    }

    /**
     * Logs an error through Debug naming the machine type, the position in short form and the
     * level's dimension, for reporting a tracked position that is being dropped.
     */
    static void cleanErrorMessage(ServerLevel level, BlockPos pos, String machineType){
        Debug.error(machineType + " at block position {} in {} was moved without calling onRemove. This will be removed from the system. Take note of how it may have been moved and please report this on https://tracker.example/issues", pos.toShortString(), level.dimension().toString());
    }

    @ApiStatus.NonExtendable
    default BlockPosMap getBlockPosMapData(Level level) {
        // NeoForge's getData creates the attachment's default value on first access, so a level
        // with no stored map still yields one.
        return level.getData(positionMap());
    }
}
