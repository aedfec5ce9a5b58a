/*
 * Lets a directional block expose, on its sides, the Direction-keyed capabilities of a block some
 * distance behind it, so proxies can be lined up to reach a distant target. Each proxy stores a
 * distance, and its target lies that many blocks opposite its facing. The distance is renumbered
 * along a run of identical proxies whenever one is placed, removed or rotated with a wrench. On
 * the server, lookups go through a cache per capability plus a listener at the target that
 * schedules an invalidation at the proxy when the target changes. Clients query the target
 * directly.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.capabilities.ICapabilityInvalidationListener;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.content.systems.ScheduledTickSystem;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class ProxyBlock extends XyBlock.WithEntity {
    /**
     * Largest distance at which a proxy still returns a capability; proxies farther out keep their
     * listener but answer null.
     */
    private static final int MAX_DISTANCE = 5;

    public ProxyBlock(final BlockBehaviour.Properties properties) {
        super(properties, Entity::new);
        registerHasCapability();
        registerDefaultState(this.defaultBlockState().setValue(MachineStateProperties.Status, MachineStatus.Idle));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> stateBuilder) {
        super.createBlockStateDefinition(stateBuilder);
        stateBuilder.add(MachineStateProperties.Status);
        // Status and facing are both part of the state, so the equals checks in updateValues link
        // only proxies that agree on both.
        stateBuilder.add(CoreStateProperties.StateDirection);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext ctx) {
        var direction = ctx.getClickedFace();
        // By default the facing is the clicked face, so at distance 1 the target is the block
        // clicked against; the modifier key flips the facing, aiming at the block on the other
        // side.
        if (ModifierKey.of(ctx.getPlayer())) direction = direction.getOpposite();
        var state = this.defaultBlockState();
        state = state.setValue(CoreStateProperties.StateDirection, direction);
        return state;
    }

    // Recomputes the chain distance for this proxy and every matching proxy behind it.
    private static void updateValues(final Level level, final BlockPos pos, final BlockState state) {
        if (!(level.getBlockEntity(pos) instanceof Entity proxy)) return;
        // dir points from this proxy toward its target; opposite points back out along the facing.
        final var dir = SidePartBlock.directionOf(state).getOpposite();
        final var opposite = dir.getOpposite();
        final var focusedPos = pos.mutable().move(dir);
        final var facingState = level.getBlockState(focusedPos);
        var value = 1;
        // A neighbour on the target side continues the chain only if its whole state matches. This
        // proxy then reaches the same target one step farther, e.g. a neighbour at distance 2
        // gives 3.
        if (facingState.equals(state) && level.getBlockEntity(focusedPos) instanceof final Entity otherProxy) value += otherProxy.getDistance();
        // The post-increment leaves value one higher, ready for the first proxy walked next.
        proxy.setDistance(value++);
        // The walk restarts from this proxy, and the loop moves one step before each check.
        focusedPos.set(pos);
        proxy.invalidateCapabilities();
        // Walks outward along the facing, giving each consecutive identical proxy the next
        // distance. With this proxy at 2, the proxies one and two blocks in front get 3 and 4, all
        // aimed at the same target. The walk stops at the first block whose state differs or that
        // has no proxy entity.
        while (level.getBlockState(focusedPos.move(opposite)).equals(state) && level.getBlockEntity(focusedPos) instanceof final Entity otherProxy) {
            otherProxy.setDistance(value++);
            otherProxy.invalidateCapabilities();
        }
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity by, final ItemStack itemStack) {
        super.setPlacedBy(level, pos, state, by, itemStack);
        // Renumbering runs after the parent call, since updateValues needs the block entity at
        // pos.
        updateValues(level, pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hitResult) {
        // Only the server side logs the distance and, when a listener exists, its target and
        // validity; the interaction result still comes from the parent.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof Entity proxy) {
            var string = "" + proxy.getDistance() + " - ";
            if (proxy.listener != null) string += "" + proxy.listener.proxyPos + " : " + proxy.listener.isValid;
            Debug.log(string);
        }
        return super.useWithoutItem(state, level, pos, player, hitResult);
    }

    @Override
    protected void affectNeighborsAfterRemoval(final BlockState state, final ServerLevel level, final BlockPos pos, final boolean moving) {
        super.affectNeighborsAfterRemoval(state, level, pos, moving);
        // The proxy in front of the removed one, along its facing, had its chain running through
        // the removed position. Recomputing from it restarts it at 1, aimed at the now-empty
        // position, and renumbers the proxies farther in front.
        final var dir = SidePartBlock.directionOf(state);
        final var otherState = level.getBlockState(pos.relative(dir));
        if (!otherState.equals(state)) return;
        updateValues(level, pos.relative(dir), state);
    }

    /**
     * Low priority runs this after normal-priority handlers of the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    private static void attachCapability(final RegisterCapabilitiesEvent event) {
        // Each proxyable capability whose context is Direction gets a provider on the proxy
        // entity; capabilities with any other context type are skipped.
        for (final var blockCapability : BlockCapability.getAllProxyable()) {
            if (blockCapability.contextClass() != Direction.class) continue;
            // The contextClass test above is what makes this unchecked cast hold.
            extracted(event, (BlockCapability<?, @Nullable Direction>) blockCapability);
        }
        event.registerBlockEntity(
                CoreCapabilities.WrenchBlock.BLOCK,
                MachinesContent.Block.Proxy.entity(),
                (blockEntity, context) -> (player, hand, hitResult) -> {
                    final var level = blockEntity.getLevel();
                    final var pos = blockEntity.getBlockPos();
                    if (level == null || !(blockEntity instanceof final Entity proxy)) return null;

                    final var distance = proxy.getDistance();
                    final var original = level.getBlockState(pos);
                    // The facing before rotation, used below to find the proxy that depended on
                    // this one.
                    final var dir = SidePartBlock.directionOf(original);
                    final var result = WrenchCapability.rotate(player, level, original, pos, hitResult);
                    // A null from rotate ends here with no renumbering.
                    if (result == null) return null;

                    final var rotatedState = level.getBlockState(pos);
                    final var currentPos = pos.mutable();

                    var value = 1;

                    // Renumbers this proxy under its new facing, along with the proxies in front
                    // of it.
                    updateValues(level, pos, rotatedState);

                    // The proxy in front under the old facing lost its link. It is recomputed only
                    // if its state still equals the pre-rotation state.
                    final var otherState = level.getBlockState(pos.relative(dir));
                    if (!otherState.equals(original)) return result;
                    updateValues(level, pos.relative(dir), original);
                    return result;
                });
    }

    /**
     * Requests with no side get null. For any side the lookup goes to getCapability, which ignores
     * the side asked for and uses the proxy's own facing.
     */
    private static <T> void extracted(final RegisterCapabilitiesEvent event, final BlockCapability<T, @Nullable Direction> capToken) {
        event.registerBlockEntity(capToken, MachinesContent.Block.Proxy.entity(), (entity, dir) -> {
            if (dir == null) return null;
            if (entity instanceof Entity proxy) return proxy.getCapability(capToken, dir);
            return null;
        });
    }

    public static class Entity extends XyBlockEntity {
        /**
         * Server-side cache per capability, keyed by identity. It is cleared when a listener is
         * dropped in setDistance, and an entry is replaced when its position no longer matches the
         * current target.
         */
        public Reference2ObjectMap<BlockCapability<?, @Nullable Direction>, @Nullable BlockCapabilityCache<?, @Nullable Direction>> CapCaches = new Reference2ObjectOpenHashMap<>();

        public Entity(final BlockPos pos, final BlockState state) {
            super(MachinesContent.Block.Proxy.entity(), pos, state);
        }

        /**
         * Registered at the target position. When the target's capabilities change, it schedules
         * an invalidation at the proxy's own position so callers there look up again.
         */
        private static final class Listener implements ICapabilityInvalidationListener {
            public boolean isValid = true;
            public final BlockPos proxyPos;
            private final BlockEntity entity;
            private final BlockPos sourcePos;

            private Listener(final BlockEntity entity, final BlockPos sourcePos, final BlockPos proxyPos) {
                this.entity = entity;
                this.sourcePos = sourcePos;
                this.proxyPos = proxyPos;
            }

            @Override
            public boolean onInvalidate() {
                // A proxy whose target is its own position has nothing to forward, so the listener
                // asks to be removed.
                if (this.sourcePos.equals(this.proxyPos)) return false;
                final var level = this.entity.getLevel();
                if (this.entity.isRemoved() || level == null) return false;
                // The invalidation is deferred through the scheduled tick system rather than run
                // inside this callback.
                if (this.isValid)
                    ScheduledTickSystem.schedule(
                            level.dimension(),
                            (tickState, configuration) -> ((ServerLevel) tickState.level()).invalidateCapabilities(this.sourcePos));
                // Returning false makes the level drop the listener. A listener marked invalid is
                // therefore removed on the next invalidation at its target, not at the moment it
                // is marked.
                return this.isValid;
            }

            public void invalidate() {
                this.isValid = false;
            }
        }

        @Override
        public void preRemoveSideEffects(final BlockPos pos, final BlockState state) {
            super.preRemoveSideEffects(pos, state);
            // Marking the listener invalid stops it scheduling further invalidations and lets it
            // deregister on the next change at the target.
            if (this.listener != null) this.listener.isValid = false;
        }

        private final Map<BlockCapability<?, @Nullable Direction>, BlockCapabilityCache<?, @Nullable Direction>> caches = new HashMap<>();

        @Nullable
        private Listener listener;

        /**
         * The listener is set up before the distance and tag checks. So even a proxy beyond
         * MAX_DISTANCE, or one aimed at an ignored block, is still invalidated when its target
         * changes.
         */
        public <T> @Nullable T getCapability(final BlockCapability<T, @Nullable Direction> capToken, final Direction requestedDirection) {
            if (this.level == null) return null;

            final var t = 0xFF330072;

            final var direction = SidePartBlock.directionOf(this.getBlockState());
            final var proxyPos = this.getProxyPos();

            if (this.level instanceof final ServerLevel serverLevel) {
                // A listener left over from an earlier target is disabled and dropped, so a new
                // one gets registered at the current target.
                if (this.listener != null && !this.listener.proxyPos.equals(proxyPos)) {
                    this.listener.isValid = false;
                    this.listener = null;
                }
                final var sourcePos = this.getBlockPos();

                // At distance 0 the target is the proxy itself, so there is nothing to forward.
                if (proxyPos.equals(sourcePos)) {
                    if (this.listener != null) {
                        this.listener.isValid = false;
                    }
                    return null;
                }

                if (this.listener == null) {
                    this.listener = new Listener(this, sourcePos, proxyPos);
                    serverLevel.registerCapabilityListener(proxyPos, this.listener);
                }

                if (this.getDistance() > MAX_DISTANCE) return null;

                if (this.level.getBlockState(proxyPos).is(XyCraftTags.Blocks.PROXY_IGNORED)) return null;

                final var lastCheckedDistance = this.getDistance();
                BlockCapabilityCache<T, Direction> cache = (BlockCapabilityCache<T, Direction>) this.CapCaches.get(capToken);

                // The cache is rebuilt when it is absent or still tied to an earlier target.
                if (cache == null || !cache.pos().equals(proxyPos)) {
                    cache =
                            BlockCapabilityCache.create(
                                    capToken,
                                    serverLevel,
                                    proxyPos,
                                    direction,
                                    () -> !this.isRemoved()
                                            && lastCheckedDistance == this.getDistance()
                                            && direction == SidePartBlock.directionOf(getBlockState()),
                                    this::invalidateCapabilities);
                    this.CapCaches.put(capToken, cache);
                }
                return cache.getCapability();

            } else {
                // Clients skip caching and listeners.
                return this.level.getCapability(capToken, proxyPos, direction);
            }
        }

        @Override
        public void invalidateCapabilities() {
            super.invalidateCapabilities();
        }

        public int getDistance() {
            return this.getData(MachinesAttachments.Block.DistanceToProxyData);
        }

        public void setDistance(final int distance) {
            this.setData(MachinesAttachments.Block.DistanceToProxyData, distance);
            // Dropping the listener and caches forces getCapability to rebuild them for the new
            // target.
            if (this.listener != null) {
                this.listener.invalidate();
                this.listener = null;
                this.CapCaches.clear();
            }
            if (this.level == null) return;
            // The same state is passed as old and new, so only the notification happens: flag 3
            // updates neighbours and clients, and 512 is the remaining neighbour-update depth.
            this.level.markAndNotifyBlock(this.getBlockPos(), this.level.getChunkAt(this.getBlockPos()), this.getBlockState(), this.getBlockState(), 3, 512);
        }

        public BlockPos getProxyPos() {
            final var distance = this.getDistance();
            final var pos = this.getBlockPos();
            // E.g. a proxy facing east at distance 3 targets the block three steps west.
            return pos.relative(SidePartBlock.directionOf(this.getBlockState()).getOpposite(), distance);
        }
    }
}
