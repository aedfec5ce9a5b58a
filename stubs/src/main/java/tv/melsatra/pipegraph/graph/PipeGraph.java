// Small replacement for the maker's pipegraph library: one connected pipe graph with its route.
package tv.melsatra.pipegraph.graph;

import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;
import tv.melsatra.pipegraph.api.EdgeData;
import tv.melsatra.pipegraph.api.PipeGraphState;

import java.util.Set;
import java.util.UUID;

public abstract class PipeGraph<TCap, TGraph extends PipeGraph<TCap, TGraph>> {
    /** The shared "id" and "graph" fields; subclasses add theirs with and(...). */
    public static <TCap, TGraph extends PipeGraph<TCap, TGraph>> Products.P2<RecordCodecBuilder.Mu<TGraph>, UUID, PipeRoute<TCap>> pipeGroup(
            RecordCodecBuilder.Instance<TGraph> inst, BlockCapability<TCap, Direction> cap) {
        return inst.group(
                UUIDUtil.CODEC.fieldOf("id").forGetter(PipeGraph::id),
                PipeRoute.codec(cap).fieldOf("graph").forGetter(PipeGraph::getRouteContainer));
    }

    private final UUID id;
    private final PipeRoute<TCap> route;
    private PipeGraphState state = PipeGraphState.DIRTY;
    /** True once the graph was built at least once (its caches exist). */
    public boolean IsLoaded;

    public PipeGraph(UUID id, PipeRoute<TCap> route) {
        this.id = id;
        this.route = route;
        route.invalidator = () -> { if (state == PipeGraphState.READY) state = PipeGraphState.DIRTY; };
    }

    public UUID id() { return id; }

    public PipeRoute<TCap> getRouteContainer() { return route; }

    public PipeGraphState state() { return state; }

    protected void setState(PipeGraphState state) { this.state = state; }

    /** Takes over the data of a graph merged into this one. */
    public void copyDataFrom(TGraph other) {}

    /** Whether this graph may be joined with other (null: no graph there). */
    public boolean canMerge(@Nullable TGraph other) { return true; }

    /** Rebuilds derived data after the route changed; sets the state to READY when done. */
    public abstract void rebuild(Level level);

    public abstract void preTick(PipeNetwork<TGraph, TCap> network, ServerLevel level);

    public abstract void postTick(PipeNetwork<TGraph, TCap> network, ServerLevel level);

    // Lifecycle callbacks, for client sync; nothing by default.
    public void onGraphForm(Level level, UUID id, LongArraySet nodes, Set<EdgeData> edges) {}

    public void onGraphRemove(Level level, UUID id) {}

    public void onPipeRemoved(ServerLevel level, long posId) {}

    public void onPipeMerge(ServerLevel level, TGraph other) {}

    void preTickInternal(PipeNetwork<TGraph, TCap> network, ServerLevel level) {
        if (state == PipeGraphState.DIRTY) {
            rebuild(level);
            IsLoaded = true;
        }
        preTick(network, level);
    }
}
