/*
 * Acts as a mutable cursor over one tracked machine position in a server level. updatePos moves it
 * and clears the cached block state and block entity. requireState and requireBlockEntity check
 * the position and set markedInvalid on failure. blockEntity only returns an entity cached by a
 * successful requireBlockEntity since the last move.
 */
package tv.melsatra.xycraft.core.content.systems.proto;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.systems.tickstates.SystemTickState;
import tv.melsatra.xycraft.api.utils.Ticks;
import tv.melsatra.xycraft.core.content.BlockContent;

public final class MachineSystemTickState<T extends IMachine<?>> extends SystemTickState<ServerLevel> {
    /**
     * A single mutable position is reused, so a caller keeping getPos past the current position
     * sees it change on the next updatePos.
     */
    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    private long chunkId;
    private long posId;
    private @Nullable BlockState state;
    private @Nullable BlockEntity blockEntity;
    @ApiStatus.Internal
    public boolean markedInvalid;

    public static <T extends IMachine<?>> MachineSystemTickState<T> of(ServerLevel level){
        return new MachineSystemTickState<T>(level);
    }

    private MachineSystemTickState(ServerLevel level) {
        super(level);
    }

    @Override
    public long tick() {
        return Ticks.of(level);
    }

    @Override
    public boolean isPaused() {
        return Ticks.clockOf(level).paused();
    }

    public void markInvalid(){
        markedInvalid = true;
    }

    @ApiStatus.Internal
    public void updatePos(long chunkId, long posId) {
        this.chunkId = chunkId;
        this.posId = posId;
        // Clearing both caches keeps the state and block entity of the previous position from
        // leaking into this one.
        pos.set(posId);
        state = null;
        blockEntity = null;
    }

    public boolean requireState(BlockContent content){
        return requireState(content.block());
    }

    public boolean requireState(Block block){
        // Reads the cached state if this position already loaded it.
        var state = state();
        var result = state.is(block);
        if(!result){
            markInvalid();
        }
        return result;
    }

    public boolean requireState(Predicate<BlockState> predicate){
        var state = state();
        var result = predicate.test(state);
        if(!result){
            markInvalid();
        }
        return result;
    }

    public boolean requireBlockEntity(){
        // Any non-null block entity passes this check, while a missing one fails because
        // isInstance(null) is false.
        return requireBlockEntity(BlockEntity.class);
    }

    public <TBlockEntity> boolean requireBlockEntity(Class<TBlockEntity> entityClass){
        // A cached block entity is reused, but entityClass is still checked against it.
        if(blockEntity == null) blockEntity = level.getBlockEntity(getPos());
        // On a mismatch the cache is cleared as well, so a later blockEntity call throws instead
        // of returning the wrong type.
        if(entityClass.isInstance(blockEntity)){
            return true;
        }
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
        // A null cache means the state has not been read since the last updatePos.
        if (state != null) return state;
        return state = level.getBlockState(getPos());
    }

    @SuppressWarnings("unchecked")
    public <TBlockEntity extends BlockEntity> TBlockEntity blockEntity(){
        // Throws NullPointerException unless requireBlockEntity succeeded since the last
        // updatePos; because the cast is unchecked, a wrong type fails only at the caller's
        // assignment.
        return (TBlockEntity) Objects.requireNonNull(blockEntity);
    }

    @SuppressWarnings("unchecked")
    public <TBlockEntity> TBlockEntity blockEntity(Class<TBlockEntity> ignored){
        // The class argument is not read and only fixes the return type.
        return (TBlockEntity) Objects.requireNonNull(blockEntity);
    }

    public BlockPos getPos() {
        return pos;
    }

}
