// Small replacement for the maker's pipegraph library: a graph that buffers content per pipe group and hands it to receivers each tick.
package tv.melsatra.pipegraph.examples;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import org.jetbrains.annotations.Nullable;
import org.jgrapht.Graph;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.traverse.DepthFirstIterator;
import tv.melsatra.pipegraph.api.EdgeData;
import tv.melsatra.pipegraph.api.IPipeComponent;
import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeGraphState;
import tv.melsatra.pipegraph.graph.PipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.pipegraph.graph.PipeRoute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * One BufferGroup per strongly connected component of the route. Content put into a group can reach
 * the receivers of that group and of every group downstream of it.
 */
public abstract class BufferedPipeGraph<TCap, TGraph extends BufferedPipeGraph<TCap, TGraph>> extends PipeGraph<TCap, TGraph> {
    public static <TCap, TGraph extends BufferedPipeGraph<TCap, TGraph>> RecordCodecBuilder<TGraph, Set<BufferGroup<TCap>>> bufferCodecRecord() {
        return BufferGroup.<TCap>codec().listOf()
                .<Set<BufferGroup<TCap>>>xmap(LinkedHashSet::new, List::copyOf)
                .fieldOf("buffers")
                .forGetter(graph -> new LinkedHashSet<>(graph.getAllBuffers()));
    }

    protected final Object2ObjectOpenHashMap<Graph<Long, EdgeData>, BufferGroup<TCap>> BufferMap = new Object2ObjectOpenHashMap<>();
    protected Graph<Graph<Long, EdgeData>, DefaultEdge> CondensedGraph;
    protected final Long2ObjectOpenHashMap<Graph<Long, EdgeData>> PosToPipeGroup = new Long2ObjectOpenHashMap<>();
    /** Buffers loaded or taken over but not placed yet; placed by the next rebuild. */
    private final Set<BufferGroup<TCap>> pendingBuffers = new LinkedHashSet<>();
    private final Object2ObjectOpenHashMap<TCap, ObjectArraySet<BufferGroup<?>>> receiverGroup = new Object2ObjectOpenHashMap<>();
    private boolean acceptanceInitialized;

    public BufferedPipeGraph(UUID id, PipeRoute<TCap> route) {
        super(id, route);
        CondensedGraph = route.getPipeGroups();
    }

    public BufferedPipeGraph(UUID id, PipeRoute<TCap> route, Set<BufferGroup<TCap>> serializedBuffers) {
        this(id, route);
        pendingBuffers.addAll(serializedBuffers);
    }

    /** How much the handler would take now (asked inside a transaction that is rolled back). */
    public abstract long getDemand(TCap handler, TransactionContext transaction);

    /** The least a group accepts even with no receiver demand. */
    protected long getMinimumBuffer() { return 0; }

    /** Puts up to amount into the handler within transaction; returns what went in. Nothing by default. */
    protected long insert(TCap handler, long amount, TransactionContext transaction) { return 0; }

    @Override
    public void rebuild(Level level) {
        var buffers = new ArrayList<>(BufferMap.values());
        buffers.addAll(pendingBuffers);
        pendingBuffers.clear();
        loadBuffers(buffers);
        loadCaches(level);
        setState(PipeGraphState.READY);
    }

    /** Maps every pipe to its group and places the given buffers by their anchors. */
    protected void loadBuffers(Collection<BufferGroup<TCap>> buffers) {
        CondensedGraph = getRouteContainer().getPipeGroups();
        PosToPipeGroup.clear();
        BufferMap.clear();
        for (var group : CondensedGraph.vertexSet())
            for (long posId : group.vertexSet()) PosToPipeGroup.put(posId, group);
        for (var buffer : buffers) {
            var group = PosToPipeGroup.get(buffer.Anchor);
            buffer.PathableBuffers.clear();
            buffer.Group = group;
            if (group == null) continue;
            var current = BufferMap.get(group);
            if (current == null) BufferMap.put(group, buffer);
            else current.Stored = BufferGroup.saturatedAdd(current.Stored, buffer.Stored);
        }
        for (var group : CondensedGraph.vertexSet()) {
            long anchor = group.vertexSet().iterator().next();
            if (BufferMap.containsKey(group)) continue;
            var buffer = new BufferGroup<TCap>(0, 0, anchor);
            buffer.Group = group;
            BufferMap.put(group, buffer);
        }
        for (var group : CondensedGraph.vertexSet()) {
            var buffer = BufferMap.get(group);
            new DepthFirstIterator<>(CondensedGraph, group).forEachRemaining(g -> buffer.PathableBuffers.add(BufferMap.get(g)));
        }
    }

    /** Collects per group the handlers its pipes may push into, and its buffer components. */
    protected void loadCaches(Level level) {
        var route = getRouteContainer();
        for (var entry : BufferMap.object2ObjectEntrySet()) {
            var buffer = entry.getValue();
            buffer.CacheFrame.clear();
            buffer.Components.clear();
            for (long posId : entry.getKey().vertexSet()) {
                var component = level.getCapability(IPipeComponent.BLOCK, BlockPos.of(posId), null);
                if (component instanceof IPipeComponent.Buffer cell) buffer.Components.add(cell);
                var valid = route.PosToValidExternalConnectionMap.get(posId);
                var externals = route.PosToExternalCaches.get(posId);
                if (valid == null || valid.isEmpty() || externals == null) continue;
                IPipeConnection pipe = level.getCapability(IPipeConnection.BLOCK, BlockPos.of(posId), null);
                if (pipe == null) continue;
                for (var external : externals) {
                    var side = external.direction();
                    if (valid.contains(side) && !pipe.isClosed(side) && pipe.getLogic(side).isIn())
                        buffer.CacheFrame.add(external);
                }
            }
        }
    }

    /** Every buffer of the graph, including ones not placed yet. */
    public Collection<BufferGroup<TCap>> getAllBuffers() {
        var all = new ArrayList<>(BufferMap.values());
        all.addAll(pendingBuffers);
        return all;
    }

    public @Nullable BufferGroup<TCap> getBufferAt(long posId) {
        var group = PosToPipeGroup.get(posId);
        return group == null ? null : BufferMap.get(group);
    }

    @Override
    public void preTick(PipeNetwork<TGraph, TCap> network, ServerLevel level) {
        acceptanceInitialized = false;
        for (var buffer : BufferMap.values()) buffer.DistributedThisFrame = 0;
    }

    /** Hands stocked buffers' content to the receivers they reach. */
    @Override
    public void postTick(PipeNetwork<TGraph, TCap> network, ServerLevel level) {
        if (state() != PipeGraphState.READY) return;
        for (var buffer : BufferMap.values()) {
            if (buffer.getTotalStored() <= 0) continue;
            for (var path : buffer.PathableBuffers)
                for (var cache : path.CacheFrame) {
                    if (!level.shouldTickBlocksAt(cache.pos())) continue;
                    var handler = cache.getCapability();
                    if (handler != null) receiverGroup.computeIfAbsent(handler, h -> new ObjectArraySet<>()).add(buffer);
                }
        }
        distribute(receiverGroup);
        receiverGroup.clear();
    }

    /** Offers each receiver what its buffers hold and takes what it accepted from them. */
    public long distribute(Object2ObjectOpenHashMap<TCap, ObjectArraySet<BufferGroup<?>>> receivers) {
        long distributed = 0;
        for (var entry : receivers.object2ObjectEntrySet()) {
            long offered = 0;
            for (var buffer : entry.getValue()) offered = BufferGroup.saturatedAdd(offered, buffer.getTotalStored());
            if (offered <= 0) continue;
            long accepted;
            try (var transaction = Transaction.open(null)) {
                accepted = insert(entry.getKey(), offered, transaction);
                transaction.commit();
            }
            distributed += accepted;
            for (var buffer : entry.getValue()) {
                if (accepted <= 0) break;
                accepted -= buffer.consume(accepted);
            }
        }
        return distributed;
    }

    /**
     * The buffers reachable from the group at posId, with AcceptanceBuffer set (once per tick) to
     * what they may still take: the larger of the receivers' demand and the minimum buffer plus the
     * components' demand, less what they hold.
     */
    public ObjectArraySet<BufferGroup<TCap>> initBufferAllowances(Level level, long posId, @Nullable TransactionContext transaction) {
        if (state() != PipeGraphState.READY) return new ObjectArraySet<>();
        var target = getBufferAt(posId);
        if (target == null) return new ObjectArraySet<>();
        if (acceptanceInitialized) return target.PathableBuffers;
        for (var buffer : BufferMap.values()) {
            long demand = 0;
            var seen = java.util.Collections.newSetFromMap(new IdentityHashMap<TCap, Boolean>());
            for (var cache : buffer.CacheFrame) {
                if (!level.shouldTickBlocksAt(cache.pos())) continue;
                var handler = cache.getCapability();
                if (handler == null || !seen.add(handler)) continue;
                try (var simulation = Transaction.open(transaction)) {
                    demand = BufferGroup.saturatedAdd(demand, getDemand(handler, simulation));
                }
            }
            long capacity = Math.max(demand, BufferGroup.saturatedAdd(getMinimumBuffer(), buffer.getComponentDemand()));
            buffer.AcceptanceBuffer = Math.max(0, capacity - buffer.Stored);
        }
        acceptanceInitialized = true;
        return target.PathableBuffers;
    }

    @Override
    public void copyDataFrom(TGraph other) {
        super.copyDataFrom(other);
        for (var buffer : other.getAllBuffers()) {
            var copy = new BufferGroup<TCap>(buffer.AcceptanceBuffer, buffer.Stored, buffer.Anchor);
            if (!pendingBuffers.add(copy)) {
                for (var existing : pendingBuffers)
                    if (existing.equals(copy)) existing.Stored = BufferGroup.saturatedAdd(existing.Stored, copy.Stored);
            }
        }
    }
}
