package tv.melsatra.xycraft.machines.content.registries;

import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.api.IPipeConnection;

/**
 * Capabilities used by this module's blocks.
 */
public interface MachinesCapabilities {
    /**
     * Alias of the pipe graph library's capability, so pipes registered here are the ones the
     * library finds when it builds and splits graphs.
     */
    interface PipeConnection {
        BlockCapability<IPipeConnection, @Nullable Void> BLOCK = IPipeConnection.BLOCK;
    }
}
