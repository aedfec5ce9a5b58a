/*
 * Splits a route into strongly connected pipe groups, each holding one shared buffer.
 * `loadBuffers` maps positions to groups, merges saved buffers into the groups that hold their
 * anchor, and creates empty buffers for the rest. It then links each buffer to every buffer
 * reachable from it. `loadCaches` collects, per group, the external caches that accept input.
 * `postTick` maps each reachable receiver to the stocked buffers that can reach it and hands them
 * to the subclass's `distribute`. `initBufferAllowances` computes acceptance room once per tick,
 * after `preTick` resets it.
 */
package tv.melsatra.xycraft.api.content.pipes.examples;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;

import org.jetbrains.annotations.NotNull;
import org.jgrapht.Graph;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.traverse.DepthFirstIterator;

import tv.melsatra.xycraft.api.content.pipes.EdgeData;
import tv.melsatra.xycraft.api.content.pipes.PipeGraph;
import tv.melsatra.xycraft.api.content.pipes.PipeGroup;
import tv.melsatra.xycraft.api.content.pipes.PipeRoute;
import tv.melsatra.xycraft.core.XyCore;

public abstract class BufferedPipeGraph<TCapability, TGraph extends BufferedPipeGraph<TCapability, TGraph>> extends PipeGraph<TCapability, TGraph> {
    @NotNull
    public static <TCapability, TGraph extends BufferedPipeGraph<TCapability, TGraph>> RecordCodecBuilder<TGraph, Set<PipeGroup<TCapability>>> bufferCodecRecord() {
        return NeoForgeExtraCodecs
                .setOf(PipeGroup.<TCapability>codec())
                .fieldOf("buffers")
                .forGetter(BufferedPipeGraph::getAllBuffers);
    }

    protected final transient Object2ObjectOpenHashMap<Graph<Long, EdgeData>, PipeGroup<TCapability>> BufferMap = new Object2ObjectOpenHashMap<>();
    /**
     * Scratch map reused by `postTick` and cleared after each `distribute` call.
     */
    private final transient Object2ObjectOpenHashMap<TCapability, ObjectArraySet<PipeGroup<?>>> _receiverGroup = new Object2ObjectOpenHashMap<>();
    protected transient Graph<Graph<Long, EdgeData>, DefaultEdge> CondensedGraph;
    protected transient Long2ObjectOpenHashMap<Graph<Long, EdgeData>> PosToPipeGroup = new Long2ObjectOpenHashMap<>();
    /**
     * Reset in `preTick`, so allowances are computed at most once per tick.
     */
    private transient boolean _initializedAcceptanceBuffers = false;
    /**
     * Buffers from decoding or `copyDataFrom`, held until the next `getAllBuffers` call folds them
     * in.
     */
    private transient ObjectArraySet<PipeGroup<TCapability>> _serializedBuffers = new ObjectArraySet<>();

    public BufferedPipeGraph(UUID uniqueIdentifier, PipeRoute<TCapability> router) {
        super(uniqueIdentifier, router);
        CondensedGraph = getRouteContainer().getPipeGroups();
    }

    public BufferedPipeGraph(UUID uniqueIdentifier, PipeRoute<TCapability> router, Set<PipeGroup<TCapability>> serializedBuffers) {
        this(uniqueIdentifier, router);
        _serializedBuffers = new ObjectArraySet<>(serializedBuffers);
        CondensedGraph = getRouteContainer().getPipeGroups();
    }

    public abstract long getDemand(TCapability receiver);

    @Override
    public void rebuild(ServerLevel level) {
        // Feeds the current buffers plus any pending saved ones into the regrouping, so stored
        // amounts carry over to the new groups.
        loadBuffers(getAllBuffers());
        loadCaches(level);
        setValid(true);
        IsLoaded = true;
    }

    public void loadBuffers(Set<PipeGroup<TCapability>> serializedBuffers) {
        CondensedGraph = getRouteContainer().getPipeGroups();

        //Iterate through all groups found and keep track of their buffers
        PosToPipeGroup.clear();
        BufferMap.clear();
        for (var pipeGroup : CondensedGraph.vertexSet()) {
            for (var l : pipeGroup.vertexSet()) {
                var posId = l.longValue();
                PosToPipeGroup.put(posId, pipeGroup);
            }
        }

        for (var buffer : serializedBuffers) {
            // Buffers are matched to groups by anchor position. If the anchor is no longer in the
            // route, the group is null and the buffer is dropped.
            var group = PosToPipeGroup.get(buffer.getAnchor());
            buffer.PathableBuffers.clear();
            buffer.Group = group;
            if (group == null) continue;
            var currentBuffer = BufferMap.get(group);
            // Two buffers landing in one group merge. For example, 30 and 50 stored leave the
            // first buffer seen holding 80.
            if (currentBuffer == null) BufferMap.put(group, buffer);
            else currentBuffer.Stored += buffer.Stored;
        }

        //Build Buffers for graph components that were empty
        for (var pipeGroup : CondensedGraph.vertexSet()) {
            // Condensed groups are never empty, so any vertex can serve as the anchor of a new,
            // zeroed buffer.
            var anchor = pipeGroup.vertexSet().iterator().next();
            BufferMap.computeIfAbsent(pipeGroup, o1 -> new PipeGroup<>(0, 0, anchor));
        }

        //Have buffers keep track of what can be pathed to
        for (var subGraph : CondensedGraph.vertexSet()) {
            var targetBuffer = BufferMap.get(subGraph);
            // The depth-first walk visits the start group and every group reachable from it. With
            // groups A→B→C, A gets {A,B,C} and C gets only {C}.
            var pathIterator = new DepthFirstIterator<>(CondensedGraph, subGraph);
            pathIterator.forEachRemaining(g -> targetBuffer.PathableBuffers.add(BufferMap.get(g)));
            var x = 2;
        }
    }

    @Override
    public void loadCaches(ServerLevel level) {
        //Iterate over the buffers and re add their caches wherever it is required
        var route = getRouteContainer();
        for (var pipeGroupEntry : BufferMap.object2ObjectEntrySet()) {
            var graphGroup = pipeGroupEntry.getKey();
            var pipeGroup = pipeGroupEntry.getValue();
            // The cache list is rebuilt from scratch on each call.
            pipeGroup.CacheFrame.clear();
            for (var l : graphGroup.vertexSet()) {
                var posId = l.longValue();
                var validConnections = route.PosToValidExternalConnectionMap.get(posId);
                if (validConnections == null || validConnections.isEmpty()) continue;
                var externalConnections = route.PosToExternalCaches.get(posId);
                if (externalConnections == null) {
                    XyCore.Logger.error("Caches are empty, this shouldn't be called. Yet it was so, may need a bug report");
                    continue;
                }

                var pipeCache = route.PosToPipeConnectionCache.get(posId);
                if (pipeCache == null) continue;
                var pipeCap = pipeCache.getCapability();
                if (pipeCap == null) continue;

                for (var externalConnection : externalConnections) {
                    externalConnection.getCapability();
                    // The cache was queried from the neighbour's side, so the opposite side is the
                    // pipe's face toward that neighbour.
                    var opposite = externalConnection.context().getOpposite();
                    var logic = pipeCap.getLogic(opposite);
                    var closed = pipeCap.isClosed(opposite);
                    // A cache is kept only if that face has a recorded handler, is open, and its
                    // logic takes input.
                    if (validConnections.contains(opposite) && !closed && logic.isIn())
                        pipeGroup.CacheFrame.add(externalConnection);
                }
            }
        }
    }

    public Set<PipeGroup<TCapability>> getAllBuffers() {
        // Because the pending set is emptied here, a second call returns only the buffers in
        // `BufferMap`.
        var set = new HashSet<PipeGroup<TCapability>>(BufferMap.values());
        set.addAll(_serializedBuffers);
        _serializedBuffers.clear();
        return set;
    }

    @Override
    public void preTick(ServerLevel level) {
        _initializedAcceptanceBuffers = false;
    }

    @Override
    public void postTick(ServerLevel level) {
        if (!isValid()) return;
        for (var buffer : BufferMap.values()) {
            // Only buffers with something stored are offered to receivers.
            if (buffer.Stored <= 0) continue;
            for (var path : buffer.PathableBuffers) {
                for (var cache : path.CacheFrame) {
                    if (cache == null || !level.shouldTickBlocksAt(cache.pos())) continue;
                    var c = cache.getCapability();
                    if (c == null) continue;
                    // Receivers are keyed by capability, so one receiver reached through several
                    // caches or groups collects every stocked buffer that can reach it.
                    _receiverGroup.computeIfAbsent(c, o -> new ObjectArraySet<>()).add(buffer);
                }
            }
        }

        distribute(_receiverGroup);
        _receiverGroup.clear();
    }

    public abstract void distribute(Object2ObjectOpenHashMap<TCapability, ObjectArraySet<PipeGroup<?>>> receiverGroup);

    /**
     * The first call after `preTick` sets `AcceptanceBuffer` on every buffer reachable from this
     * position's group. Later calls in the same tick, for any position, just return the reachable
     * set.
     */
    public ObjectArraySet<PipeGroup<TCapability>> initBufferAllowances(ServerLevel level, long posId) {
        if (!isValid()) return ObjectArraySet.of();

        var target = BufferMap.get(PosToPipeGroup.get(posId));
        if (_initializedAcceptanceBuffers) return target.PathableBuffers;

        var uniqueValues = new HashSet<>();
        for (var b : target.PathableBuffers) {
            var sum = 0L;
            for (var cache : b.CacheFrame) {
                if (!level.shouldTickBlocksAt(cache.pos())) continue;
                var capability = cache.getCapability();
                // Each receiver's demand counts once per buffer, even when several caches point at
                // it.
                if (capability != null && uniqueValues.add(capability))
                    sum += getDemand(capability);
            }
            // For example, a demand of 100 with 30 stored leaves room for 70, while 120 stored
            // leaves room for 0.
            b.AcceptanceBuffer = Math.max(0, sum - b.Stored);
            uniqueValues.clear();
        }

        _initializedAcceptanceBuffers = true;
        return target.PathableBuffers;
    }

    @Override
    public void copyDataFrom(TGraph otherGraph) {
        super.copyDataFrom(otherGraph);
        // The other graph's buffers are drained and queued, and they merge at the next `rebuild`
        // through `getAllBuffers`.
        _serializedBuffers.addAll(otherGraph.getAllBuffers());
    }
}
