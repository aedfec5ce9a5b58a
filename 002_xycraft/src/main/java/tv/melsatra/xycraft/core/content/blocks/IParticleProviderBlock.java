/*
 * Blocks that emit particles on a block system tick, given the tick configuration.
 */
package tv.melsatra.xycraft.core.content.blocks;

import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;

public interface IParticleProviderBlock {
    void particle(BlockSystemTickState state, TickSystemConfiguration config);
}
