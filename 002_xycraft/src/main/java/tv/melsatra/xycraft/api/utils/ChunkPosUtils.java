/*
 * Finds the chunk containing a block, from a BlockPos or a packed block long, as either a ChunkPos
 * or a packed chunk long.
 */
package tv.melsatra.xycraft.api.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;

public final class ChunkPosUtils {
    public static ChunkPos containing(long blockPosId) {
        return new ChunkPos(SectionPos.blockToSectionCoord(BlockPos.getX(blockPosId)), SectionPos.blockToSectionCoord(BlockPos.getZ(blockPosId)));
    }

    public static ChunkPos containing(BlockPos pos) {
        return ChunkPos.containing(pos);
    }

    /**
     * Gives the same chunk as containing(long) but as a packed long, the chunk key form that
     * LevelUtils passes on.
     */
    public static long packBlockPos(long blockPosId) {
        return ChunkPos.pack(SectionPos.blockToSectionCoord(BlockPos.getX(blockPosId)), SectionPos.blockToSectionCoord(BlockPos.getZ(blockPosId)));
    }

    private ChunkPosUtils() {
    }
}
