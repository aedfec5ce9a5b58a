/*
 * Checks whether a chunk, given as a packed chunk key or through a packed block position, is
 * ticking with its entities loaded.
 */
package tv.melsatra.xycraft.api.utils;

import net.minecraft.server.level.ServerLevel;

public final class LevelUtils {
    public static boolean isChunkTicking(ServerLevel level, long chunkId) {
        return level.isPositionTickingWithEntitiesLoaded(chunkId);
    }

    public static boolean isBlockTicking(ServerLevel level, long posId) {
        return isChunkTicking(level, ChunkPosUtils.packBlockPos(posId));
    }

    private LevelUtils() {
    }
}
