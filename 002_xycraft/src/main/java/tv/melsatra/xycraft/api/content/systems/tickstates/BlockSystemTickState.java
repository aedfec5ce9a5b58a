/*
 * Acts as a reusable cursor for a block-level tick system on a server level. updatePos moves it to
 * a chunk and position and clears the cached block state and block entity. state() then loads the
 * state lazily, and requireBlockEntity loads the block entity. The require methods check what is
 * found and set markedInvalid on a mismatch. shouldTick lets every unpaused tick through, and
 * shouldTickBlock spreads work over ticks by offsetting the tick with the position id.
 */
package tv.melsatra.xycraft.api.content.systems.tickstates;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;

public final class BlockSystemTickState extends ServerLevelTickState {
    public static BlockSystemTickState of(ServerLevel level) {
        return new BlockSystemTickState(level);
    }

    /**
     * One mutable position is reused for every block. getPos overwrites it on each call, so
     * callers should not keep it.
     */
    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    private long chunkId;
    private long posId;
    private @Nullable BlockState state;
    private @Nullable BlockEntity blockEntity;

    /**
     * Set by the require methods when a check fails. updatePos does not clear it.
     */
    @ApiStatus.Internal public boolean markedInvalid;

    private BlockSystemTickState(ServerLevel level) {
        super(level);
    }

    @Override
    public boolean shouldTick(TickSystemConfiguration configuration) {
        return !isPaused();
    }

    public boolean shouldTickBlock(TickSystemConfiguration configuration) {
        // Adding posId staggers blocks. With frequency 5, a block with posId 3 ticks at tick 102
        // and 107, and one with posId 4 at 101 and 106.
        return (tick() + posId) % configuration.frequency() == 0;
    }

    public void markInvalid() {
        this.markedInvalid = true;
    }

    @ApiStatus.Internal public void updatePos(long chunkId, long posId) {
        this.chunkId = chunkId;
        this.posId = posId;
        // Clearing the caches makes state() and requireBlockEntity read the level again at the new
        // position.
        this.state = null;
        this.blockEntity = null;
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

    public <T> boolean requireBlockEntity(Class<T> entityClass) {
        // Once a block entity is cached, only its class is checked against entityClass.
        if(blockEntity != null) {
            if(entityClass.isInstance(blockEntity)) return true;
            markInvalid();
            return false;
        }
        // isInstance is false for null, so a position with no block entity fails the check and is
        // marked invalid.
        blockEntity = level().getBlockEntity(getPos());
        if(entityClass.isInstance(blockEntity)) return true;
        markInvalid();
        // Resets the cache so the next call reads the level again instead of keeping a mismatched
        // entity.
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
        // The cached state stays in use until the next updatePos.
        return state = level().getBlockState(getPos());
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T blockEntity() {
        // Needs a successful requireBlockEntity since the last updatePos, or requireNonNull
        // throws. The cast is unchecked.
        return (T)Objects.requireNonNull(blockEntity);
    }

    @SuppressWarnings("unchecked")
    public <T> T blockEntity(Class<T> ignored) {
        // The class argument only fixes the return type and is not checked.
        return (T) Objects.requireNonNull(blockEntity);
    }

    public BlockPos.MutableBlockPos getPos() {
        // Decodes posId into the shared mutable position each time it is called.
        return pos.set(posId);
    }
}
