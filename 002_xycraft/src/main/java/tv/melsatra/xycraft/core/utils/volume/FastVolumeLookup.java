/*
 * Indexes values that occupy 3D block boxes by chunk column, so a block position can be mapped
 * quickly to the values whose box contains it. Adding a value normalizes its corners and records
 * the box in every chunk column it spans. The value's chunk range is kept so removal can visit the
 * same columns. A lookup reads only the chunk containing the position, then filters that chunk's
 * boxes.
 */
package tv.melsatra.xycraft.core.utils.volume;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongLongPair;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import tv.melsatra.xycraft.api.utils.ChunkPosUtils;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

/**
 * This class is used to build a fast byChunk lookup of a object with a volume (eg. regions, bounding boxes, etc.) to objects
 */
@Deprecated(forRemoval = true)
public final class FastVolumeLookup<T> {
    public static <T> FastVolumeLookup<T> of(Level level, Class<T> type) {
        // Each level holds an attachment that hands out one lookup per requested class.
        return level.getData(CoreAttachments.FastVolumeLookUp).getLookup(type);
    }

    /**
     * The key is a packed chunk position, and each entry holds every value whose box touches that
     * column at any height.
     */
    private final Long2ObjectMap<ChunkVolumeData<T>> chunkVolumeData = new Long2ObjectOpenHashMap<>();
    /**
     * Keys compare by identity, not equals. The min and max chunk positions are stored for remove.
     */
    private final Reference2ObjectMap<T, LongLongPair> values = new Reference2ObjectOpenHashMap<>();
    /**
     * A live read-only view, so later add and remove calls show through it.
     */
    private final Set<T> valuesView = Collections.unmodifiableSet(values.keySet());

    public void add(T value, long corner1, long corner2) {
        // Corners may come in any order. For example, (5,70,-3) and (1,60,4) give min (1,60,-3)
        // and max (5,70,4).
        long minPos = BlockPos.asLong(
            Math.min(BlockPos.getX(corner1), BlockPos.getX(corner2)),
            Math.min(BlockPos.getY(corner1), BlockPos.getY(corner2)),
            Math.min(BlockPos.getZ(corner1), BlockPos.getZ(corner2))
        );

        long maxPos = BlockPos.asLong(
            Math.max(BlockPos.getX(corner1), BlockPos.getX(corner2)),
            Math.max(BlockPos.getY(corner1), BlockPos.getY(corner2)),
            Math.max(BlockPos.getZ(corner1), BlockPos.getZ(corner2))
        );

        long minChunkPos = ChunkPosUtils.packBlockPos(minPos);
        long maxChunkPos = ChunkPosUtils.packBlockPos(maxPos);

        // Clears the value's old chunks first, so re-adding it with a smaller box leaves no stale
        // entries outside the new box.
        remove(value);

        // Covers the full chunk rectangle with inclusive bounds. A box from block x 1 to 20 spans
        // chunk x 0 and 1.
        for (int x = ChunkPos.getX(minChunkPos); x <= ChunkPos.getX(maxChunkPos); x++) {
            for (int z = ChunkPos.getZ(minChunkPos); z <= ChunkPos.getZ(maxChunkPos); z++) {
                long longChunkPos = ChunkPos.pack(x, z);
                // Chunk entries are created on demand and stay in the map after their last value
                // is removed.
                var volumeData = chunkVolumeData.computeIfAbsent(longChunkPos, $ -> new ChunkVolumeData<>());
                volumeData.add(minPos, maxPos, value);
            }
        }

        values.put(value, LongLongPair.of(minChunkPos, maxChunkPos));
    }

    /**
     * Returns null for a chunk that no value has ever touched.
     */
    public ChunkVolumeData<T> getVolumesForChunk(long chunk) { return chunkVolumeData.get(chunk); }

    public void remove(T value) {
        LongLongPair chunkPositions = values.remove(value);
        // Removing a value that was never added does nothing.
        if (chunkPositions == null) return;
        long minChunkPos = chunkPositions.leftLong();
        long maxChunkPos = chunkPositions.rightLong();

        for (int x = ChunkPos.getX(minChunkPos); x <= ChunkPos.getX(maxChunkPos); x++) {
            for (int z = ChunkPos.getZ(minChunkPos); z <= ChunkPos.getZ(maxChunkPos); z++) {
                long longChunkPos = ChunkPos.pack(x, z);
                ChunkVolumeData<T> volumeData = chunkVolumeData.get(longChunkPos);
                if (volumeData != null) volumeData.remove(value);
            }
        }
    }

    /**
     * Checking one chunk is enough, because add stores each value in every chunk its box spans.
     */
    public Stream<T> find(long pos) {
        long longChunkPos = ChunkPosUtils.packBlockPos(pos);
        ChunkVolumeData<T> volumeData = chunkVolumeData.get(longChunkPos);
        if (volumeData == null) return Stream.empty();
        return volumeData.find(pos);
    }

    public Stream<T> find(BlockPos pos) { return find(pos.asLong()); }

    public Set<T> getAll() { return valuesView; }

    /**
     * Maps each value in one chunk column to its full block box, stored as packed min and max
     * BlockPos longs.
     */
    public static class ChunkVolumeData<T> {
        private final Reference2ObjectMap<T, LongLongPair> values = new Reference2ObjectOpenHashMap<>();

        private void add(long min, long max, T value) {
            values.put(value, LongLongPair.of(min, max));
        }

        private void remove(T value) {
            values.remove(value);
        }

        public Stream<T> find(long pos) {
            return find(BlockPos.getX(pos), BlockPos.getY(pos), BlockPos.getZ(pos));
        }

        public Stream<T> find(BlockPos pos) {
            return find(pos.getX(), pos.getY(), pos.getZ());
        }

        public Stream<T> find(int x, int y, int z) {
            // Scans every value in the chunk, so the cost grows with the number of boxes touching
            // this column.
            return values.entrySet().stream().filter(entry -> contains(x, y, z, entry.getValue())).map(Map.Entry::getKey);
        }

        private boolean contains(int x, int y, int z, LongLongPair pair) {
            long min = pair.leftLong();
            long max = pair.rightLong();
            // All bounds are inclusive. With a min of (1,60,-3) and a max of (5,70,4), the point
            // (5,60,0) matches, but (6,60,0) does not.
            return x >= BlockPos.getX(min) && x <= BlockPos.getX(max) &&
                y >= BlockPos.getY(min) && y <= BlockPos.getY(max) &&
                z >= BlockPos.getZ(min) && z <= BlockPos.getZ(max);
        }

        public Stream<T> getAll() { return values.keySet().stream(); }

        /**
         * A read-only view over the live map, not a copy.
         */
        public Map<T, LongLongPair> getMap() { return Collections.unmodifiableMap(values); }
    }
}
