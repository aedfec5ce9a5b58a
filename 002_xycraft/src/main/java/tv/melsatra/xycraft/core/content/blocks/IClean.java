/*
 * A single cleanup call on a server level, given a reusable mutable position.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public interface IClean {
    public void clean(ServerLevel level, BlockPos.MutableBlockPos cursor);
}
