/*
 * A minimal pipe graph that carries a single long `Value`. `valueGroup` exposes it as the "value"
 * codec field. `rebuild` only marks the graph valid and loaded, and the tick hooks do nothing.
 * `copyDataFrom` takes the other graph's `Value` after the base class copy.
 */
package tv.melsatra.xycraft.api.content.pipes.examples;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.api.content.pipes.PipeGraph;
import tv.melsatra.xycraft.api.content.pipes.PipeRoute;

public class BudgetPipeGraph<TCapability, TGraph extends BudgetPipeGraph<TCapability, TGraph>> extends PipeGraph<TCapability, TGraph> {
    public static @NotNull RecordCodecBuilder<HeatPipeGraph, Long> valueGroup() {
        return Codec.LONG.fieldOf("value").forGetter(BudgetPipeGraph::getValue);
    }

    /**
     * The only per-graph state added here. It is serialized through `valueGroup` and copied in
     * `copyDataFrom`.
     */
    public long Value;

    public BudgetPipeGraph(UUID uniqueIdentifier, PipeRoute<TCapability> router) {
        super(uniqueIdentifier, router);
    }

    public BudgetPipeGraph(UUID uniqueIdentifier, PipeRoute<TCapability> router, long value) {
        super(uniqueIdentifier, router);
        Value = value;
    }

    protected long getValue() {return Value;}

    @Override
    public void rebuild(ServerLevel level) {
        // Nothing needs building, so the graph is marked ready at once.
        setValid(true);
        IsLoaded = true;
    }

    @Override
    public void preTick(ServerLevel level) {}

    @Override
    public void postTick(ServerLevel level) {}

    @Override
    public void copyDataFrom(TGraph otherGraph) {
        super.copyDataFrom(otherGraph);
        Value = otherGraph.Value;
    }
}
