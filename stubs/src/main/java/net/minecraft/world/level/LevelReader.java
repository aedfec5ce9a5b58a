// Stand-in for the host's LevelReader: read access to a level (blocks, light, chunks, registries).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import org.jspecify.annotations.Nullable;

public interface LevelReader extends BlockAndLightGetter, SignalGetter {
    @Nullable ChunkAccess getChunk(int x, int z, boolean required);

    default ChunkAccess getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4, true); }

    default ChunkAccess getChunk(int x, int z) { return getChunk(x, z, true); }

    default boolean hasChunk(int x, int z) { return getChunk(x, z, false) != null; }

    default boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    /** Deprecated in the host; kept because callers use it. */
    default boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }

    boolean isClientSide();

    int getSeaLevel();

    RegistryAccess registryAccess();

    FeatureFlagSet enabledFeatures();

    Holder<Biome> getBiome(BlockPos pos);

    /** First y above the highest block matching the heightmap's predicate in the column (scans the column). */
    default int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (type.isOpaque().test(getBlockState(pos.set(x, y, z)))) return y + 1;
        }
        return getMinY();
    }

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    default int getRawBrightness(BlockPos pos, int skyDarken) { return BlockAndLightGetter.super.getRawBrightness(pos, skyDarken); }
}
