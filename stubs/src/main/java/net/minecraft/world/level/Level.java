// Stand-in for the host's Level: an in-memory level storing block states, block entities, entities and attachments.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.ICapabilityInvalidationListener;
import org.jspecify.annotations.Nullable;

public abstract class Level extends AttachmentHolder implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    /** A scheduled block or fluid tick: the target (Block or Fluid), where, and the game time it is due. */
    public record ScheduledTick(BlockPos pos, Object type, long dueTime) {
    }

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final @Nullable RegistryAccess registryAccess;
    private final Map<Long, BlockState> blockStates = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Map<Long, List<ICapabilityInvalidationListener>> capabilityListeners = new HashMap<>();
    private final ClockManager clockManager = new ClockManager();
    private final net.minecraft.world.TickRateManager tickRateManager = new net.minecraft.world.TickRateManager();
    private net.minecraft.world.damagesource.@Nullable DamageSources damageSources;
    private final LevelLightEngine lightEngine = new LevelLightEngine(new net.minecraft.world.level.chunk.LightChunkGetter() {
        @Override
        public net.minecraft.world.level.chunk.LightChunk getChunkForLighting(int x, int z) { return getChunk(x, z); }

        @Override
        public BlockGetter getLevel() { return Level.this; }
    }, true, true);
    protected final RandomSource random = RandomSource.create();
    protected long gameTime;
    /**
     * The build range is fixed at -64 to 319 for every level, while Minecraft takes it from the
     * dimension type.
     */
    protected int minY = -64;
    protected int height = 384;

    protected Level(boolean isClientSide) { this(OVERWORLD, isClientSide, null); }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, @Nullable RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public boolean isClientSide() { return isClientSide; }

    @Override
    public @Nullable RegistryAccess registryAccess() { return registryAccess; }

    /**
     * This always gives the default feature flags, whatever the world has enabled.
     */
    @Override
    public FeatureFlagSet enabledFeatures() { return FeatureFlags.DEFAULT_FLAGS; }

    @Override
    public long getGameTime() { return gameTime; }

    @Override
    public RandomSource getRandom() { return random; }

    public ClockManager clockManager() { return clockManager; }

    /** The client's own tick rate state; ServerLevel answers with its server's. */
    public net.minecraft.world.TickRateManager tickRateManager() { return tickRateManager; }

    public net.minecraft.world.damagesource.DamageSources damageSources() {
        if (damageSources == null) damageSources = new net.minecraft.world.damagesource.DamageSources(registryAccess);
        return damageSources;
    }

    @Override
    public LevelLightEngine getLightEngine() { return lightEngine; }

    @Override
    public CardinalLighting cardinalLighting() { return CardinalLighting.DEFAULT; }

    @Override
    public int getHeight() { return height; }

    @Override
    public int getMinY() { return minY; }

    /**
     * Sea level is fixed at 63 for every level here, while Minecraft's server levels take it from
     * their chunk generator.
     */
    @Override
    public int getSeaLevel() { return 63; }

    /**
     * This gives null for every position, where Minecraft always gives a biome holder.
     */
    @Override
    public @Nullable Holder<Biome> getBiome(BlockPos pos) { return null; }

    // --- blocks ---
    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        BlockState state = blockStates.get(pos.asLong());
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Each call builds a new LevelChunk over this level, so two calls never return the same
     * object. Minecraft instead hands back the loaded chunk.
     */
    public LevelChunk getChunkAt(BlockPos pos) { return new LevelChunk(this, new ChunkPos(pos)); }

    public LevelChunk getChunk(int x, int z) { return new LevelChunk(this, new ChunkPos(x, z)); }

    /**
     * This is never null, even when required is false, so hasChunk and isLoaded are true
     * everywhere. In Minecraft, unloaded chunks give null.
     */
    @Override
    public @Nullable ChunkAccess getChunk(int x, int z, boolean required) { return getChunk(x, z); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos at = pos.immutable();
        long key = at.asLong();
        BlockState old = getBlockState(at);
        if (old == state) return false;
        // Plain air is the default of an unset position; other airs (cave air) are kept as they are.
        if (state == Blocks.AIR.defaultBlockState()) blockStates.remove(key); else blockStates.put(key, state);
        boolean sameBlock = old.is(state.getBlock());
        BlockEntity existing = blockEntities.get(key);
        if (existing != null && !sameBlock) {
            if ((flags & Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS) == 0) existing.preRemoveSideEffects(at, old);
            existing.setRemoved();
            blockEntities.remove(key);
            existing = null;
        }
        if (!isClientSide && !sameBlock && this instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            old.affectNeighborsAfterRemoval(serverLevel, at, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        }
        if (!isClientSide && (flags & Block.UPDATE_SKIP_ON_PLACE) == 0) {
            state.onPlace(this, at, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            existing = blockEntities.get(key);
            if (existing == null) {
                BlockEntity created = entityBlock.newBlockEntity(at, state);
                if (created != null) setBlockEntity(created);
            } else {
                existing.setBlockState(state);
            }
        }
        if (getBlockState(at) == state) markAndNotifyBlock(at, getChunkAt(at), old, state, flags, recursionLeft);
        return true;
    }

    /** Neighbour notifications and shape updates after a block change (NeoForge exposes this as public). */
    public void markAndNotifyBlock(BlockPos pos, @Nullable LevelChunk chunk, BlockState oldState, BlockState newState, int flags, int recursionLeft) {
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, oldState, newState, flags);
        if (!isClientSide && (flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, newState.getBlock());
        }
        // Only direct neighbours get updateShape here. Minecraft also runs the old and new states'
        // indirect neighbour shape updates, and calls updateNeighbourForOutputSignal for blocks
        // with an analog output signal.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            for (Direction direction : Direction.values()) {
                BlockPos neighbourPos = pos.relative(direction);
                BlockState neighbour = getBlockState(neighbourPos);
                BlockState updated = neighbour.updateShape(this, this, neighbourPos, direction.getOpposite(), pos, newState, random);
                if (updated != neighbour) setBlock(neighbourPos, updated, neighbourFlags, recursionLeft - 1);
            }
        }
    }

    /** As the host (NeoForge) does, the NeighborNotifyEvent goes out first; cancelling it skips the updates. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.BlockEvent.NeighborNotifyEvent(
                this, pos, getBlockState(pos), java.util.EnumSet.allOf(Direction.class), false)).isCanceled()) return;
        // Neighbours are told at once, in Direction order (down, up, north, south, west, east).
        // Minecraft uses the order west, east, down, up, north, south, and on servers it queues
        // these updates.
        for (Direction direction : Direction.values()) neighborChanged(pos.relative(direction), block, null);
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, @Nullable Orientation orientation) {
        if (isClientSide) return;
        getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, orientation, false);
    }

    /** Tells the state at pos that a neighbour changed (the host's form taking the state). */
    public void neighborChanged(BlockState state, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        if (isClientSide) return;
        state.handleNeighborChanged(this, pos, neighborBlock, orientation, movedByPiston);
    }

    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        // This sends the full six-side update along with its NeighborNotifyEvent. Minecraft's
        // version only reaches horizontal neighbours (plus the block beyond a solid one) and posts
        // no such event.
        updateNeighborsAt(pos, block);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, net.minecraft.world.item.ItemStack.EMPTY);
        // No destroy level event or BLOCK_DESTROY game event is sent, unlike in Minecraft.
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    /**
     * This is true for every position, loaded or not, while Minecraft answers by the chunk's
     * ticking status.
     */
    public boolean shouldTickBlocksAt(BlockPos pos) { return true; }

    public boolean shouldTickBlocksAt(long chunkPos) { return true; }

    // --- block entities ---
    @Override
    /** As the host's chunk does (IMMEDIATE): a block entity missing under a block that has one is made on first ask. */
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity found = blockEntities.get(pos.asLong());
        if (found == null && getBlockState(pos).getBlock() instanceof EntityBlock entityBlock) {
            found = entityBlock.newBlockEntity(pos.immutable(), getBlockState(pos));
            if (found != null) setBlockEntity(found);
        }
        return found;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        BlockEntity previous = blockEntities.put(pos.asLong(), blockEntity);
        if (previous != null && previous != blockEntity) previous.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
    }

    /** The block entities this level holds (a stand-in convenience for tickers and tests). */
    public List<BlockEntity> blockEntities() { return List.copyOf(blockEntities.values()); }

    // --- entities (removed ones have left the level, as in the host) ---
    @Override
    public boolean addFreshEntity(Entity entity) {
        // as in the host, listeners see the entity before it joins and may cancel the join
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityJoinLevelEvent(entity, this)).isCanceled())
            return false;
        // There is no check for an entity that is already here, so adding the same one twice lists
        // it twice. Minecraft's server refuses a UUID that is already present.
        entities.add(entity);
        return true;
    }

    public @Nullable Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB area) {
        List<Entity> result = new ArrayList<>();
        for (Entity e : entities) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area)) result.add(e);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<? extends Player> players() {
        List<Player> result = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) result.add(p);
        return result;
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    // --- ticks ---
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) { scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay)); }

    /**
     * Both overloads keep every request, so the same position and target can be pending twice;
     * Minecraft ignores a tick already pending for that position and type. Nothing in this class
     * runs the ticks.
     */
    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { scheduledTicks.add(new ScheduledTick(pos.immutable(), fluid, gameTime + delay)); }

    /** Scheduled ticks not yet run (a stand-in convenience). */
    public List<ScheduledTick> scheduledTicks() { return scheduledTicks; }

    // --- effects: nothing to render or play ---
    @Override
    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
    }

    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    @Override
    public void levelEvent(@Nullable Entity source, int type, BlockPos pos, int data) {
    }

    public void addDestroyBlockEffect(BlockPos pos, BlockState state) {
    }

    @Override
    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
    }

    // --- NeoForge capabilities ---
    public <T, C> @Nullable T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    /** NeoForge: lookup of a capability with a Void context. */
    public <T> @Nullable T getCapability(BlockCapability<T, @Nullable Void> capability, BlockPos pos) {
        return capability.getCapability(this, pos, null, null, null);
    }

    public void registerCapabilityListener(BlockPos pos, ICapabilityInvalidationListener listener) {
        capabilityListeners.computeIfAbsent(pos.asLong(), k -> new ArrayList<>()).add(listener);
    }

    public void invalidateCapabilities(BlockPos pos) {
        List<ICapabilityInvalidationListener> listeners = capabilityListeners.get(pos.asLong());
        if (listeners == null) return;
        for (Iterator<ICapabilityInvalidationListener> it = new ArrayList<>(listeners).iterator(); it.hasNext(); ) {
            ICapabilityInvalidationListener l = it.next();
            if (!l.onInvalidate()) listeners.remove(l);
        }
        if (listeners.isEmpty()) capabilityListeners.remove(pos.asLong());
    }

    @Override
    public void close() {
    }
}
