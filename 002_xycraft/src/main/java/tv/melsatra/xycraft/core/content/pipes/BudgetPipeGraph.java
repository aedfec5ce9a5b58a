/*
 * Pipe graph that carries a single long value for the whole graph. The value is saved through a
 * codec field and carried over when one graph copies data from another. rebuild only marks the
 * graph ready and both tick hooks are empty, so subclasses get exactly this behaviour unless they
 * override them.
 */
package tv.melsatra.xycraft.core.content.pipes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import tv.melsatra.pipegraph.api.PipeGraphState;
import tv.melsatra.pipegraph.graph.PipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.pipegraph.graph.PipeRoute;

public class BudgetPipeGraph<TCapability, TGraph extends BudgetPipeGraph<TCapability, TGraph>> extends PipeGraph<TCapability, TGraph> {

    /**
     * Starts at 0 through the two-argument constructor.
     */
    public long Value;

    /**
     * Codec field "value", read through getValue. It is typed to HeatPipeGraph so that it combines
     * with that class's codec.
     */
    public static RecordCodecBuilder<HeatPipeGraph, Long> valueGroup() {
        return Codec.LONG.fieldOf("value").forGetter(BudgetPipeGraph::getValue);
    }

    public BudgetPipeGraph(UUID uuid, PipeRoute<TCapability> pipeRoute) {
        super(uuid, pipeRoute);
    }

    /**
     * Reached from the HeatPipeGraph codec through that class's three-argument constructor, which
     * restores the saved value.
     */
    public BudgetPipeGraph(UUID uuid, PipeRoute<TCapability> pipeRoute, long storedValue) {
        super(uuid, pipeRoute);
        Value = storedValue;
    }

    protected long getValue() {
        return Value;
    }

    public void rebuild(Level level) {
        setState(PipeGraphState.READY);
    }

    public void preTick(PipeNetwork<TGraph, TCapability> network, ServerLevel level) {
    }

    public void postTick(PipeNetwork<TGraph, TCapability> network, ServerLevel level) {
    }

    @Override
    public void copyDataFrom(TGraph otherGraph) {
        super.copyDataFrom(otherGraph);
        // The value is copied after the parent has copied its own graph data.
        Value = otherGraph.Value;
    }
}
