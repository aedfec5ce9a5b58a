/*
 * A pipe graph that carries one fluid at a time, named by Filter, and moves it from its buffers
 * into connected fluid handlers. Each server post-tick first tries merging with neighbouring
 * graphs. Then, if a filter is set, it runs the buffered base step, counts down toward clearing an
 * idle filter and sends clients the stored amount at each vertex. distribute pushes fluid into
 * receivers in random order. Formation, merges and pipe removal are broadcast too, and canMerge
 * rejects graphs with two different non-empty filters.
 */
package tv.melsatra.xycraft.machines.content.multiblock.pipes;

import com.google.common.primitives.Ints;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2LongMaps;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;
import it.unimi.dsi.fastutil.objects.ReferenceArraySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jgrapht.graph.DefaultEdge;
import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.api.EdgeData;
import tv.melsatra.pipegraph.examples.BufferGroup;
import tv.melsatra.pipegraph.examples.BufferedPipeGraph;
import tv.melsatra.pipegraph.graph.PipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.pipegraph.graph.PipeRoute;
import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.network.CBFluidPipeGraphContentsUpdatePacket;
import tv.melsatra.xycraft.machines.network.CBPipeGraphRemovePacket;
import tv.melsatra.xycraft.machines.network.CBPipeGraphUpdatePacket;

public final class FluidPipeGraph extends BufferedPipeGraph<ResourceHandler<FluidResource>, FluidPipeGraph> {
    /**
     * The serialized form is the shared pipe fields plus the buffers and the filter, decoded
     * through the four-argument constructor; the optional fluid codec lets an empty filter
     * round-trip.
     */
    public static final Codec<FluidPipeGraph> CODEC = RecordCodecBuilder.create(builder -> PipeGraph.pipeGroup(builder, Capabilities.Fluid.BLOCK)
                                                                                                    .and(builder.group(
                                                                                                            bufferCodecRecord(),
                                                                                                            FluidResource.OPTIONAL_CODEC.fieldOf("filter").forGetter(data -> data.Filter)
                                                                                                    )).apply(builder, FluidPipeGraph::new));

    /**
     * The fluid this graph carries; empty means none is assigned, so getDemand reports nothing and
     * postTick skips distribution.
     */
    public FluidResource Filter = FluidResource.EMPTY;
    private FluidResource _prevFilter = FluidResource.EMPTY;
    /**
     * Post-ticks left before an idle graph drops its filter. A post-tick where fluid was stored
     * resets it to 10 and then decrements it to 9, so nine more fluid-free post-ticks bring it to
     * 0 and clear the filter.
     */
    public long FilterDecayTick = 10;

    public static final AttachmentType.Builder<PipeNetwork<FluidPipeGraph, ResourceHandler<FluidResource>>> NetworkBuilder = PipeNetwork.builder(CODEC, FluidPipeGraph::new);

    public FluidPipeGraph(UUID uuid) {
        super(uuid, new PipeRoute(Capabilities.Fluid.BLOCK));
    }

    public FluidPipeGraph(
            UUID uuid,
            PipeRoute<ResourceHandler<FluidResource>> pipeRoute,
            Set<BufferGroup<ResourceHandler<FluidResource>>> serializedBuffers,
            FluidResource filter) {
        super(uuid, pipeRoute, serializedBuffers);
        Filter = filter;
    }

    @Override
    public long getDemand(ResourceHandler<FluidResource> handler, TransactionContext transaction) {
        if (Filter.isEmpty()) return 0;
        // Demand is what the handler accepts of the filter fluid, up to Integer.MAX_VALUE, inside
        // the caller's transaction, so the caller decides whether that insert is kept.
        return handler.insert(Filter, Integer.MAX_VALUE, transaction);
    }

    @Override
    protected long getMinimumBuffer() {
        return 1000L;
    }

    @Override
    public void postTick(PipeNetwork<FluidPipeGraph, ResourceHandler<FluidResource>> network, ServerLevel level) {
        // Merging is attempted before the filter check, so a graph with no fluid assigned can
        // still join neighbours.
        network.tryMergingGraphs(this, level);
        _prevFilter = Filter;

        if (Filter.isEmpty()) return;

        super.postTick(network, level);

        // _hasFluidStored holds what the latest distribute call found; stored fluid restarts the
        // countdown.
        if (_hasFluidStored) FilterDecayTick = 10;
        FilterDecayTick--;

        if (FilterDecayTick <= 0) {
            Filter = FluidResource.EMPTY;
            FilterDecayTick = 10;
            // Clients are told the graph is empty, with no per-vertex amounts, and no contents
            // packet follows this tick.
            XyMachines.Network.broadcast(level, new CBFluidPipeGraphContentsUpdatePacket(id(), FluidResource.EMPTY, Long2LongMaps.EMPTY_MAP));
            return;
        }


        // Each vertex of a buffer group maps to that group's Stored plus DistributedThisFrame,
        // while buffers without a group still count toward prevSum. Example: a group holding 400
        // that sent 100 this frame shows 500 on each vertex.
        long sum = 0;
        var perVertex = new Long2LongOpenHashMap();
        for (var value : getAllBuffers()) {
            sum += value.Stored;
            if (value.Group == null) continue;

            for (long vertex : value.Group.vertexSet()) {
                perVertex.put(vertex, value.Stored + value.DistributedThisFrame);
            }
        }
        XyMachines.Network.broadcast(level, new CBFluidPipeGraphContentsUpdatePacket(id(), Filter, perVertex));
        prevSum = sum;
    }

    /**
     * Total Stored across all buffers at the last postTick that reached the contents broadcast.
     */
    long prevSum = 0;

    /**
     * Scratch list reused for the shuffled receiver order; distributionOrder only appends to it,
     * so distribute clears it after each use.
     */
    private final ArrayList<Object2ObjectMap.Entry<ResourceHandler<FluidResource>, ObjectArraySet<BufferGroup<?>>>> _distributionList = new ArrayList<>();

    /**
     * True when any buffer held fluid at the start of the latest distribute call; postTick's
     * filter countdown reads it.
     */
    private boolean _hasFluidStored = false;

    @Override
    public long distribute(Object2ObjectOpenHashMap<ResourceHandler<FluidResource>, ObjectArraySet<BufferGroup<?>>> receiverGroup) {
        // Check if any fluid is present in any buffer
        boolean hasStored = false;
        // The scan runs before the empty-receiver check, so the countdown sees stored fluid even
        // when nothing can be delivered.
        for (var bufferGroup : BufferMap.values()) {
            hasStored = hasStored || bufferGroup.Stored > 0;
        }
        _hasFluidStored = hasStored;

        if (receiverGroup.isEmpty()) return 0;
        long distributed = 0;

        for (var entry : distributionOrder(receiverGroup)) {
            ResourceHandler<FluidResource> cap = entry.getKey();
            ObjectArraySet<BufferGroup<?>> buffers = entry.getValue();

            long sum = 0;
            for (BufferGroup<?> pipeGroup : buffers) {
                var pipeGroupStored = pipeGroup.getStored();
                sum += pipeGroupStored;
            }
            // Sums beyond the int range are clamped, for example 3,000,000,000 becomes
            // Integer.MAX_VALUE, because the insert takes an int amount.
            int stored = Ints.saturatedCast(sum);
            if (stored == 0) continue;

            int amountAbsorbed;
            // A fresh root transaction is committed at once, so the insertion into the receiver is
            // final before the buffers are drained.
            try (var transaction = Transaction.open(TransactionUtils.ROOT)) {
                amountAbsorbed = cap.insert(Filter, stored, transaction);
                transaction.commit();
            }
            distributed += amountAbsorbed;

            // Each buffer's consume result is taken off the remaining amount, so later buffers
            // cover only what earlier ones did not: if the first gives up 300 of 600, the second
            // is asked for the other 300.
            for (BufferGroup<?> buffer : buffers) {
                amountAbsorbed -= buffer.consume(amountAbsorbed);
            }
        }

        // Cleared here so the next call's distributionOrder does not see this call's receivers
        // again.
        _distributionList.clear();
        return distributed;
    }

    private List<Object2ObjectMap.Entry<ResourceHandler<FluidResource>, ObjectArraySet<BufferGroup<?>>>> distributionOrder(
            Object2ObjectOpenHashMap<ResourceHandler<FluidResource>, ObjectArraySet<BufferGroup<?>>> receiverGroup) {
        _distributionList.addAll(receiverGroup.object2ObjectEntrySet());
        // With a random order, no single receiver is always served first when the buffers run
        // short.
        Collections.shuffle(_distributionList);
        return _distributionList;
    }

    @Override
    public void copyDataFrom(FluidPipeGraph otherGraph) {
        super.copyDataFrom(otherGraph);

        // An existing filter is kept; the other graph's filter is adopted only when this one has
        // none.
        if (Filter.isEmpty()) {
            Filter = otherGraph.Filter;
        }
    }

    @Override
    public void onGraphForm(Level level, UUID uuid, LongArraySet nodes, Set<EdgeData> edges) {
        var perVertex = new Long2LongOpenHashMap();
        for (var value : getAllBuffers()) {
            if (value.Group == null) continue;

            for (long vertex : value.Group.vertexSet()) {
                perVertex.put(vertex, value.Stored + value.DistributedThisFrame);
            }
        }
        XyMachines.Network.broadcast(level, new CBPipeGraphUpdatePacket(uuid, nodes, edges, Filter, perVertex));
    }

    @Override
    public void onGraphRemove(Level level, UUID uuid) {
        XyMachines.Network.broadcast(
                level,
                new CBPipeGraphRemovePacket(uuid)
        );
    }

    @Override
    public void onPipeRemoved(ServerLevel level, long posId) {
        //what we want to do is move the lesser of the buffers acceptance buffer and the amount stored (which basically always will be the amount stored) to the buffer if it exists
        var buffer = BufferMap.get(PosToPipeGroup.get(posId));
        // If the removed pipe's group has no buffer, or its buffer has no group, there is nothing
        // to move, and clients still get the updated shape.
        if (buffer == null || buffer.Group == null) {
            updateAfterPipeRemoved(level, posId);
            return;
        }

        // The outgoing edges of the removed position within its own group decide the case: if
        // there are any, the anchor moves along the first; if there are none, stored fluid is
        // offered to the next group in the condensed graph.
        var edges = buffer.Group.outgoingEdgesOf(posId);

        if (edges.isEmpty()) {
            DefaultEdge outgoing = null;
            if (!CondensedGraph.containsVertex(buffer.Group))
            {
                updateAfterPipeRemoved(level, posId);
                return;
            }
            // Only the first outgoing edge in the condensed graph is used, so other downstream
            // groups receive nothing here.
            for (var edge : CondensedGraph.outgoingEdgesOf(buffer.Group)) {
                outgoing = edge;
                break;
            }
            if (outgoing == null) {
                updateAfterPipeRemoved(level, posId);
                return;
            }

            var otherGraph = CondensedGraph.getEdgeTarget(outgoing);
            var otherBuffer = BufferMap.get(otherGraph);
            if (otherBuffer != null) {
                // AcceptanceBuffer is the room left in the target. Example: room 700 and 300 in the
                // removed buffer give min(700, 300) = 300; with no room nothing is added.
                long handledAmount = Math.min(otherBuffer.AcceptanceBuffer, buffer.Stored);
                if (handledAmount > 0) {
                    otherBuffer.Stored += handledAmount;
                }
                updateAfterPipeRemoved(level, posId);
                return;
            }
            updateAfterPipeRemoved(level, posId);
            return;
        }

        // The buffer's anchor moves off the removed position to the destination of its first
        // outgoing edge.
        buffer.Anchor = edges.iterator().next().dst();

        updateAfterPipeRemoved(level, posId);
    }

    /**
     * Broadcasts the route graph as it looks without posId, using copies of the vertex and edge
     * sets that drop the position and every edge touching it, so the route graph itself stays
     * unchanged.
     */
    private void updateAfterPipeRemoved(ServerLevel level, long posId) {
        var mergedGraph = getRouteContainer().RouteGraph;
        var perVertex = new Long2LongOpenHashMap();
        for (var value : getAllBuffers()) {
            if (value.Group == null) continue;
            for (long vertex : value.Group.vertexSet()) {
                perVertex.put(vertex, value.Stored + value.DistributedThisFrame);
            }
        }

        var newVertices = new LongArraySet(mergedGraph.vertexSet());
        newVertices.remove(posId);
        ReferenceArraySet<EdgeData> newEdges = new ReferenceArraySet<>(mergedGraph.edgeSet());
        newEdges.removeIf(it -> it.src() == posId || it.dst() == posId);

        XyMachines.Network.broadcast(level, new CBPipeGraphUpdatePacket(id(), newVertices, newEdges, Filter, perVertex));
    }

    @Override
    public void onPipeMerge(ServerLevel level, FluidPipeGraph otherGraph) {
        // After a merge, clients are sent this graph's whole route graph, its filter and the
        // per-vertex amounts.
        var mergedGraph = getRouteContainer().RouteGraph;
        long sum = 0;
        var perVertex = new Long2LongOpenHashMap();
        for (var value : getAllBuffers()) {
            sum += value.Stored;
            if (value.Group == null) continue;

            for (long vertex : value.Group.vertexSet()) {
                perVertex.put(vertex, value.Stored + value.DistributedThisFrame);
            }
        }
        XyMachines.Network.broadcast(level, new CBPipeGraphUpdatePacket(id(), new LongArraySet(mergedGraph.vertexSet()), mergedGraph.edgeSet(), Filter, perVertex));
    }

    @Override
    public boolean canMerge(@Nullable FluidPipeGraph otherGraph) {
        // Merging is refused only when both filters are non-empty and differ: water with an empty
        // graph merges, water with lava does not, and a null other graph is accepted.
        return Filter.isEmpty() ||
               otherGraph == null ||
               otherGraph.Filter.isEmpty() ||
               otherGraph.Filter.equals(Filter);
    }
}
