/*
 * Static entry points that fetch a level's PipeNetwork data attachment and forward graph lookups,
 * pipe additions and pipe removals to it by position.
 */
package tv.melsatra.xycraft.api.content.pipes;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jetbrains.annotations.Nullable;

public final class PipeNet {

    @Nullable
    public static <TGraph extends PipeGraph<TCap, TGraph>, TCap> TGraph getGraph(ServerLevel level, BlockPos pos, Supplier<AttachmentType<PipeNetwork<TGraph, TCap>>> attachment) {
        // getData creates the attachment's default value if the level has none yet.
        PipeNetwork<TGraph, TCap> data = level.getData(attachment);
        return data.getPipeGraph(pos);
    }

    @Nullable
    public static <TGraph extends PipeGraph<TCap, TGraph>, TCap> TGraph addPipe(ServerLevel level, BlockPos pos, Supplier<AttachmentType<PipeNetwork<TGraph, TCap>>> attachment) {
        PipeNetwork<TGraph, TCap> data = level.getData(attachment);
        data.addPipe(level, pos);
        // Returns the graph that holds the position after the add, or null if there is none.
        return data.getPipeGraph(pos);
    }

    public static <TGraph extends PipeGraph<TCap, TGraph>, TCap> void removePipe(ServerLevel level, BlockPos pos, Supplier<AttachmentType<PipeNetwork<TGraph, TCap>>> attachment) {
        PipeNetwork<TGraph, TCap> data = level.getData(attachment);
        // The network receives the position packed with asLong here, whereas addPipe passes the
        // BlockPos itself.
        data.removePipe(level, pos.asLong());
        data.getPipeGraph(pos);
    }

}
