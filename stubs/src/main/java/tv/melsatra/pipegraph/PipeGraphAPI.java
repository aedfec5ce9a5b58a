// Small replacement for the maker's pipegraph library: entry points for adding, removing and finding pipes.
package tv.melsatra.pipegraph;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import org.jetbrains.annotations.Nullable;
import tv.melsatra.pipegraph.graph.PipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;

import java.util.function.Supplier;

/** Graphs live on the server only; on a client level these find nothing and change nothing. */
public final class PipeGraphAPI {
    private PipeGraphAPI() {}

    public static <TGraph extends PipeGraph<TCap, TGraph>, TCap> @Nullable TGraph getGraph(Level level, BlockPos pos, Supplier<AttachmentType<PipeNetwork<TGraph, TCap>>> attachment) {
        if (!(level instanceof ServerLevel serverLevel)) return null;
        return serverLevel.getData(attachment).getPipeGraph(pos);
    }

    /** Adds the pipe at pos (joining or merging neighbouring graphs) and returns its graph. */
    public static <TGraph extends PipeGraph<TCap, TGraph>, TCap> @Nullable TGraph addPipe(Level level, BlockPos pos, Supplier<AttachmentType<PipeNetwork<TGraph, TCap>>> attachment) {
        if (!(level instanceof ServerLevel serverLevel)) return null;
        var network = serverLevel.getData(attachment);
        network.addPipe(serverLevel, pos);
        return network.getPipeGraph(pos);
    }

    public static <TGraph extends PipeGraph<TCap, TGraph>, TCap> void removePipe(Level level, BlockPos pos, Supplier<AttachmentType<PipeNetwork<TGraph, TCap>>> attachment) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        serverLevel.getData(attachment).removePipe(serverLevel, pos.asLong());
    }
}
