/*
 * Acts as a reusable cursor for a machine tick system on a server level. update moves it to a
 * chunk and position and looks up the machine instance from the given map. It marks the state
 * invalid when no instance exists and clears the cached block state and block entity. state() and
 * requireBlockEntity then load these lazily from the level at that position, and the require
 * methods mark the state invalid on a mismatch. shouldTick lets every unpaused tick through, and
 * shouldTickBlock staggers machines across ticks by position id.
 */
package tv.melsatra.xycraft.api.content.systems.tickstates;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;

public final class MachineSystemTickState<TMachineInstance extends IMultiBlockType.MachineInstance, TMachineType extends IMultiBlockType<TMachineInstance>> extends ServerLevelTickState {
    public static <TMachineInstance extends IMultiBlockType.MachineInstance, TMachineType extends IMultiBlockType<TMachineInstance>>
    MachineSystemTickState<TMachineInstance, TMachineType> of(ServerLevel level) {
        return new MachineSystemTickState<>(level);
    }

    /**
     * Set once in update and returned directly by getPos. A caller that changes it also changes
     * where state() and requireBlockEntity read until the next update.
     */
    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    private @Nullable TMachineInstance machine;
    private @Nullable TMachineType type;
    private long chunkId;
    private long posId;
    private @Nullable BlockState state;
    private @Nullable BlockEntity blockEntity;

    /**
     * Set by update when no instance exists and by failed require checks. update does not clear
     * it.
     */
    @ApiStatus.Internal public boolean markedInvalid;

    private MachineSystemTickState(ServerLevel level) {
        super(level);
    }

    public void markInvalid() {
        this.markedInvalid = true;
    }

    /**
     * Returns null when the last update found no instance for its position.
     */
    public TMachineInstance machine() {
        return machine;
    }

    public TMachineType type() {
        return type;
    }

    @ApiStatus.Internal public void update(long chunkId, long posId, Long2ObjectOpenHashMap<@Nullable TMachineInstance> instanceMap) {
        this.chunkId = chunkId;
        this.posId = posId;
        this.pos.set(posId);
        // Long2ObjectOpenHashMap.get returns null for an absent id, which leads to the markInvalid
        // below.
        this.machine = instanceMap.get(posId);
        this.state = null;
        this.blockEntity = null;
        if(this.machine == null) {
            markInvalid();
        }
    }

    public boolean requireState(Block block) {
        var state = state();
        var result = state.is(block);
        if(!result) markInvalid();
        return result;
    }

    public boolean requireState(Predicate<BlockState> predicate) {
        var state = state();
        var result = predicate.test(state);
        if(!result) markInvalid();
        return result;
    }

    public boolean requireBlockEntity() {
        return requireBlockEntity(BlockEntity.class);
    }

    public <TBlockEntity> boolean requireBlockEntity(Class<TBlockEntity> entityClass) {
        // A cached block entity is reused when it matches entityClass.
        if(blockEntity != null && entityClass.isInstance(blockEntity)) return true;
        // A cached entity of a different class is not treated as a failure. The level is read
        // again and the new entity replaces the cache.
        blockEntity = level().getBlockEntity(getPos());
        if(entityClass.isInstance(blockEntity)) return true;
        markInvalid();
        blockEntity = null;
        return false;
    }

    public long chunkId() {
        return chunkId;
    }

    public long posId() {
        return posId;
    }

    public BlockState state() {
        if(state != null) return state;
        // The cached state stays in use until the next update.
        return state = level().getBlockState(getPos());
    }

    @Override
    public boolean shouldTick(TickSystemConfiguration configuration) {
        // Skips the base frequency test, so frequency is applied per machine by shouldTickBlock.
        return !isPaused();
    }

    public boolean shouldTickBlock(TickSystemConfiguration configuration) {
        // With frequency 4, a machine with posId 2 ticks at tick 10 and 14.
        return (tick() + posId) % configuration.frequency() == 0;
    }

    @SuppressWarnings("unchecked")
    public <TBlockEntity extends BlockEntity> TBlockEntity blockEntity() {
        // Needs a successful requireBlockEntity since the last update, or requireNonNull throws.
        // The cast is unchecked.
        return (TBlockEntity)Objects.requireNonNull(blockEntity);
    }

    @SuppressWarnings("unchecked")
    public <TBlockEntity> TBlockEntity blockEntity(Class<TBlockEntity> ignored) {
        return (TBlockEntity) Objects.requireNonNull(blockEntity);
    }


    public BlockPos getPos() {
        return pos;
    }
}
