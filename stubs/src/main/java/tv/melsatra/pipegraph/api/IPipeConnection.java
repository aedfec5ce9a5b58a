// Small replacement for the maker's pipegraph library: which sides of a block join a pipe graph, and how.
package tv.melsatra.pipegraph.api;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

public interface IPipeConnection {
    BlockCapability<IPipeConnection, @Nullable Void> BLOCK =
            BlockCapability.createVoid(Identifier.fromNamespaceAndPath("pipegraph", "pipe_connection"), IPipeConnection.class);

    boolean canConnect(Direction side);

    PipeConnectionType getLogic(Direction side);

    void setSide(Direction side, PipeConnectionType logic);

    /** A closed side keeps its type but moves nothing. */
    default boolean isClosed(Direction side) {
        return false;
    }

    /** The handler capability this pipe carries; pipes connect only to pipes with the same one. */
    BlockCapability<?, @Nullable Direction> cap();

    /** Cost of the edges leaving this pipe. */
    long weight();
}
