/*
 * Budget pipe graph for IHeatHandler whose long value holds the current heat. Its codec joins the
 * base pipe fields with the value field and decodes through the three-argument constructor. The
 * network attachment builder pairs that codec with the UUID-only constructor.
 */
package tv.melsatra.xycraft.core.content.pipes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.pipegraph.graph.PipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.pipegraph.graph.PipeRoute;
import tv.melsatra.xycraft.api.capabilities.IHeatHandler;

public class HeatPipeGraph extends BudgetPipeGraph<IHeatHandler, HeatPipeGraph> {

    public static final Codec<HeatPipeGraph> CODEC = RecordCodecBuilder.create(instance -> PipeGraph.pipeGroup(instance, IHeatHandler.BLOCK)
            .and(BudgetPipeGraph.valueGroup())
            .apply(instance, HeatPipeGraph::new)
    );
    public static final AttachmentType.Builder<PipeNetwork<HeatPipeGraph, IHeatHandler>> NetworkBuilder = PipeNetwork.builder(CODEC, HeatPipeGraph::new);

    public HeatPipeGraph(UUID uuid) {
        // Builds a route over the block heat capability, and the heat starts at 0.
        super(uuid, new PipeRoute(IHeatHandler.BLOCK));
    }

    public HeatPipeGraph(UUID uuid, PipeRoute<IHeatHandler> pipeRoute, long currentHeat) {
        super(uuid, pipeRoute, currentHeat);
    }

}
