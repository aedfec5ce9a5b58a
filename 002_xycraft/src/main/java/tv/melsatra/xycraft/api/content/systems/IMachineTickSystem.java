package tv.melsatra.xycraft.api.content.systems;

import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jetbrains.annotations.ApiStatus;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.content.systems.tickstates.MachineSystemTickState;
import tv.melsatra.xycraft.api.content.systems.tickstates.ServerLevelTickState;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.api.utils.LevelUtils;

/**
 * Tick system that operates on machine instances.
 *
 * <p>Implementations register attachment types that hold {@link MachineInstanceMap} data
 * and provide tick callbacks invoked by the tick harness. Use the default implementations
 * to iterate tracked machines and dispatch tick resolution.</p>
 *
 * @param <TInstance> machine instance type
 * @param <TMachine>  machine blueprint type
 */
public interface IMachineTickSystem<
        TInstance extends IMultiBlockType.MachineInstance,
        TMachine extends IMultiBlockType<TInstance>
        > extends ITickSystem<MachineSystemTickState<TInstance, TMachine>> {

    /**
     * Provides the attachment type that stores machine instance maps for this system.
     *
     * @return supplier for the MachineInstanceMap attachment
     */
    Supplier<AttachmentType<MachineInstanceMap<TInstance>>> instanceMap();

    /**
     * Adds the provided instance to the instance map.
     *
     * @param level    level to operate on
     * @param instance machine instance to add
     */
    @ApiStatus.NonExtendable
    default void add(final Level level, final IMultiBlockType.MachineInstance instance) {
        // Takes any MachineInstance, while remove by instance requires TInstance.
        getInstanceMap(level).add(instance);
    }

    /**
     * Removes the provided instance from the instance map.
     *
     * @param level    level to operate on
     * @param instance machine instance to remove
     */
    @ApiStatus.NonExtendable
    default void remove(final Level level, final TInstance instance) {
        getInstanceMap(level).remove(instance);
    }

    /**
     * Removes an instance by position id.
     *
     * @param level level to operate on
     * @param posId packed long position id
     */
    default void remove(final Level level, final long posId) {
        // Removes by position without needing the instance object.
        getInstanceMap(level).remove(posId);
    }

    /**
     * Ticks the system once per tick, before the tracked machines are iterated.
     *
     * @param tickState   current tick state
     * @param systemConfig system configuration attachment
     */
    @Override
    default void tickSystem(final MachineSystemTickState<TInstance, TMachine> tickState, final TickSystemConfiguration systemConfig) {
        // Called once per tick before any tracked machine, even when none are tracked.
        ITickSystem.super.tickSystem(tickState, systemConfig);
    }

    /**
     * Called to tick a single machine instance.
     *
     * @param tickState   current tick state containing the machine
     * @param systemConfig system configuration attachment
     */
    @ApiStatus.OverrideOnly
    @SuppressWarnings("unused")
    default void tickMachine(final MachineSystemTickState<TInstance, TMachine> tickState, final TickSystemConfiguration systemConfig) {
    }

    /**
     * Called when a batch of machines should be ticked together.
     *
     * @param tickState   current tick state
     * @param systemConfig system configuration attachment
     */
    @ApiStatus.OverrideOnly
    @SuppressWarnings("unused")
    default void tickBatchMachines(final MachineSystemTickState<TInstance, TMachine> tickState, final TickSystemConfiguration systemConfig) {
    }

    /**
     * Optional hook executed before ticking instances.
     *
     * @param event      tick event
     * @param systemConfig system configuration attachment
     */
    @Override
    @ApiStatus.OverrideOnly
    @SuppressWarnings("unused")
    default void preTick(final LevelTickEvent event, final TickSystemConfiguration systemConfig) {

    }

    /**
     * Drives the lifecycle for each tracked machine instance.
     *
     * <p>Performs the full tick loop including chunk validation, instance validation,
     * batching behavior and cleanup dispatch.</p>
     */
    @Override
    @ApiStatus.NonExtendable
    default void postTick(final LevelTickEvent event, final TickSystemConfiguration systemConfig) {
        // A null state skips the whole tick, tickSystem included.
        final MachineSystemTickState<TInstance, TMachine> tickState = ServerLevelTickState.of(event, systemConfig, MachineSystemTickState::of);
        if (tickState == null) return;

        // Two sections are pushed but only one is popped here; the outer one is closed at the end
        // of the method, so any return added after this point must pop it too.
        final var profiler = net.minecraft.util.profiling.Profiler.get();
        profiler.push(toString());
        profiler.push("machine_system");
        tickSystem(tickState, systemConfig);
        profiler.pop();

        final MachineInstanceMap<TInstance> mapData = getInstanceMap(tickState.level());
        // Only chunk ids and position sets are walked here; the instance for each position is
        // looked up from posToInstance during the tick.
        final var chunkIterator = Long2ObjectMaps.fastIterator(mapData.chunkToPosSet());
        while (chunkIterator.hasNext()) {
            // fastIterator may reuse its entry object, so the key and value are read at once.
            final var chunkEntry = chunkIterator.next();
            final long chunkId = chunkEntry.getLongKey();
            // Machines in chunks that are not ticking stay tracked and are only skipped for this
            // tick.
            if (!LevelUtils.isChunkTicking(tickState.level(), chunkId)) continue;

            final LongArraySet posList = chunkEntry.getValue();
            // Empty sets are pruned through the iterator because the map is being iterated.
            if (posList.isEmpty()) {
                chunkIterator.remove();
                continue;
            }

            final var posIterator = posList.longIterator();
            while (posIterator.hasNext()) {
                // Read once because it is needed both for the tick and for removing the
                // posToInstance entry.
                final long posId = posIterator.nextLong();
                if (this.handleTickCalls(chunkId, tickState, systemConfig, posId, mapData)) continue;

                // Machine failed validation: run cleanup and drop it from tracking.
                this.clean(tickState, systemConfig);
                posIterator.remove();
                // Both indexes are updated: the iterator drops the position from the chunk set,
                // and this drops the position-to-instance entry. Leaving either behind would keep
                // a stale machine.
                mapData.posToInstance().remove(posId);
                // Reset so the flag does not carry over to the next machine.
                tickState.markedInvalid = false;
            }
        }
        profiler.pop();
    }

    /**
     * Cleanup hook executed when a machine instance is removed from active tracking.
     *
     * <p>Use to remove world data, drop items or schedule removal logic.</p>
     *
     * @param tickState   current tick state for the machine
     * @param systemConfig system configuration attachment
     */
    @ApiStatus.OverrideOnly
    @SuppressWarnings("unused")
    default void clean(final MachineSystemTickState<TInstance, TMachine> tickState, final TickSystemConfiguration systemConfig) {
    }

    private boolean handleTickCalls(final long chunkId, final MachineSystemTickState<TInstance, TMachine> tickState, final TickSystemConfiguration systemData, final long posId, final MachineInstanceMap<TInstance> mapData) {
        final var profiler = net.minecraft.util.profiling.Profiler.get();
        profiler.incrementCounter("count");
        // If update has already marked the state invalid, neither tick hook runs and the caller
        // goes straight to clean.
        tickState.update(chunkId, posId, mapData.posToInstance());
        if(tickState.markedInvalid) return false;

        profiler.push("block");
        tickMachine(tickState, systemData);
        profiler.pop();

        // The batch call is skipped once tickMachine has marked the machine invalid.
        if (!tickState.markedInvalid && tickState.shouldTickBlock(systemData)) {
            profiler.push("batch");
            tickBatchMachines(tickState, systemData);
            profiler.pop();
        }
        // True keeps the machine tracked.
        return !tickState.markedInvalid;
    }

    /**
     * Determines which side this machine tick system runs on.
     *
     * @return {@link ITickSystem.TickingSide#Server}
     */
    @Override
    @ApiStatus.OverrideOnly
    default ITickSystem.TickingSide side() {
        return ITickSystem.TickingSide.Server;
    }

    /**
     * Utility to print a structured error message when a machine instance is found invalid.
     *
     * @param level       level containing the instance
     * @param pos         block position of the instance
     * @param machineType human readable machine type name
     */
    static void cleanErrorMessage(final ServerLevel level, final BlockPos pos, final String machineType) {
        // Logged with the short position and the dimension so the machine can be located.
        Debug.error(machineType + " at block position {} in {} was moved without calling onRemove. This will be removed from the system. Take note of how it may have been moved and please report this on https://bugs.example/issues", pos.toShortString(), level.dimension().toString());
    }

    /**
     * Resolves the MachineInstanceMap attachment for the provided level.
     *
     * @param level level to query
     * @return MachineInstanceMap attached to the level
     */
    @ApiStatus.NonExtendable
    default MachineInstanceMap<TInstance> getInstanceMap(final Level level) {
        // Fetched from the level on every call; the attachment supplies its default on first
        // access.
        return level.getData(instanceMap());
    }
}
