// Small replacement for the maker's pipegraph library: a non-pipe member of a pipe graph.
package tv.melsatra.pipegraph.api;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

public interface IPipeComponent {
    BlockCapability<IPipeComponent, @Nullable Void> BLOCK =
            BlockCapability.createVoid(Identifier.fromNamespaceAndPath("pipegraph", "pipe_component"), IPipeComponent.class);

    /** A member that stores content for the graph. */
    interface Buffer extends IPipeComponent {
        long getDemand();

        long getStored();
    }
}
