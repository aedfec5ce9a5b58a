// Small replacement for the maker's pipegraph library: the buffered pipe graph for energy.
package tv.melsatra.pipegraph.examples;

import com.google.common.primitives.Ints;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import tv.melsatra.pipegraph.graph.PipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.pipegraph.graph.PipeRoute;

import java.util.Set;
import java.util.UUID;

public final class EnergyPipeGraph extends BufferedPipeGraph<EnergyHandler, EnergyPipeGraph> {
    public static final Codec<EnergyPipeGraph> CODEC = RecordCodecBuilder.create(inst -> PipeGraph.pipeGroup(inst, Capabilities.Energy.BLOCK)
            .and(BufferedPipeGraph.<EnergyHandler, EnergyPipeGraph>bufferCodecRecord())
            .apply(inst, EnergyPipeGraph::new));

    public static final AttachmentType.Builder<PipeNetwork<EnergyPipeGraph, EnergyHandler>> NetworkBuilder = PipeNetwork.builder(CODEC, EnergyPipeGraph::new);

    public EnergyPipeGraph(UUID id) {
        super(id, new PipeRoute<>(Capabilities.Energy.BLOCK));
    }

    public EnergyPipeGraph(UUID id, PipeRoute<EnergyHandler> route, Set<BufferGroup<EnergyHandler>> buffers) {
        super(id, route, buffers);
    }

    @Override
    public long getDemand(EnergyHandler handler, TransactionContext transaction) {
        return handler.insert(Integer.MAX_VALUE, transaction);
    }

    @Override
    protected long insert(EnergyHandler handler, long amount, TransactionContext transaction) {
        return handler.insert(Ints.saturatedCast(amount), transaction);
    }
}
