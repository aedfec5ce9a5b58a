/*
 * Indexes inclusive block boxes by the chunk columns they cover, so that all values whose box
 * contains a position can be found by scanning only that position's chunk. add normalizes the two
 * corners, drops any earlier box for the value, files the box in every overlapped chunk's
 * ChunkVolumeData and records the chunk range in values; remove replays that range to unfile it.
 * Values are matched by identity, because both maps are reference maps.
 */
package tv.melsatra.xycraft.core.utils;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.tuple.Pair;

import tv.melsatra.xycraft.core.content.attachments.memory.FastVolumeMemoryLevelAttachment;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

public class FastVolumeLookup<T> {
    /**
     * Returns the per-type lookup held by the level's attachment; the cast expects a
     * FastVolumeMemoryLevelAttachment stored under CoreAttachments.FastVolumeLookUp.
     */
    public static <T> FastVolumeLookup<T> of(Level level, Class<T> type) {
        return ((FastVolumeMemoryLevelAttachment) level.getData(CoreAttachments.FastVolumeLookUp)).getLookup(type);
    }

    /**
     * Keyed by ChunkPos.asLong; buckets emptied by remove stay in the map.
     */
    private final Long2ObjectMap<ChunkVolumeData<T>> chunkVolumeData = new Long2ObjectOpenHashMap<>();
    @SuppressWarnings("Guava")
    private final Reference2ObjectMap<T, Pair<ChunkPos, ChunkPos>> values = new Reference2ObjectOpenHashMap<>();
    /**
     * Live read-only view that follows later add and remove calls.
     */
    private final Set<T> valuesView = Collections.unmodifiableSet(values.keySet());

    public void add(T value, BlockPos corner1, BlockPos corner2)
    {
        BlockPos minPos = new BlockPos(
                Math.min(corner1.getX(), corner2.getX()),
                Math.min(corner1.getY(), corner2.getY()),
                Math.min(corner1.getZ(), corner2.getZ()));

        BlockPos maxPos = new BlockPos(
                Math.max(corner1.getX(), corner2.getX()),
                Math.max(corner1.getY(), corner2.getY()),
                Math.max(corner1.getZ(), corner2.getZ()));

        // Chunk coordinates are block coordinates shifted right by four, so corners (20,64,-5) and
        // (-3,70,10) give min (-3,64,-5) in chunk (-1,-1) and max (20,70,10) in chunk (1,0): six
        // buckets. Y plays no part in bucketing.
        ChunkPos minChunkPos = new ChunkPos(minPos);
        ChunkPos maxChunkPos = new ChunkPos(maxPos);

        // Without this, a moved box would still be found in chunks it no longer covers; an unknown
        // value is a no-op.
        remove(value);

        for(int x = minChunkPos.x; x <= maxChunkPos.x; x++) {
            for(int z = minChunkPos.z; z <= maxChunkPos.z; z++) {
                long longChunkPos = ChunkPos.asLong(x,z);

                ChunkVolumeData<T> volumeData = chunkVolumeData.computeIfAbsent(longChunkPos, $ -> new ChunkVolumeData<>());
                // Each bucket stores the whole box, not the slice inside that chunk, so the
                // containment test needs no clipping.
                volumeData.add(minPos, maxPos, value);
            }
        }

        values.put(value, Pair.of(minChunkPos, maxChunkPos));
    }

    /**
     * Null for a chunk never touched; an empty bucket after removals.
     */
    public ChunkVolumeData<T> getVolumesForChunk(long chunk) {
        return this.chunkVolumeData.get(chunk);
    }

    public void remove(T value) {
        Pair<ChunkPos,ChunkPos> chunkPositions = values.remove(value);
        if (chunkPositions == null) return;

        ChunkPos minChunkPos = chunkPositions.getLeft();
        ChunkPos maxChunkPos = chunkPositions.getRight();

        for (int x = minChunkPos.x; x <= maxChunkPos.x; x++) {
            for (int z = minChunkPos.z; z <= maxChunkPos.z; z++) {
                long longChunkPos = ChunkPos.asLong(x,z);
                ChunkVolumeData<T> volumeData = chunkVolumeData.get(longChunkPos);
                if (volumeData == null) continue;

                volumeData.remove(value);
            }
        }
    }

    /**
     * Only boxes filed under pos's chunk are tested, which are exactly those overlapping its
     * column.
     */
    public Stream<T> find(BlockPos pos) {
        long longChunkPos = ChunkPos.asLong(pos);
        var volumeData = chunkVolumeData.get(longChunkPos);
        if (volumeData == null) return Stream.empty();

        return volumeData.find(pos);
    }

    /**
     * Same chunk lookup as find, then ChunkVolumeData.findThreaded.
     */
    public Stream<T> findThreaded(BlockPos pos) {
        long longChunkPos = ChunkPos.asLong(pos);
        var volumeData = chunkVolumeData.get(longChunkPos);
        if (volumeData == null) return Stream.empty();

        return volumeData.findThreaded(pos);
    }

    /**
     * Expands each box containing pos into every block position inside it, so a 2×2×2 box yields 8
     * positions; overlapping boxes repeat positions.
     */
    public Stream<BlockPos> getAllBoxes(BlockPos pos) {
        long longChunkPos = ChunkPos.asLong(pos);
        var volumeData = chunkVolumeData.get(longChunkPos);
        if (volumeData == null) return Stream.empty();

        return volumeData.findBoxes(pos);
    }
    public Set<T> getAll() {
        return this.valuesView;
    }

    /**
     * Boxes filed in one chunk column, keyed by value identity; add and remove are private, so
     * only the outer lookup changes them.
     */
    public static class ChunkVolumeData<T> {
        @SuppressWarnings("Guava")
        private final Reference2ObjectMap<T, Pair<BlockPos,BlockPos>> values = new Reference2ObjectOpenHashMap<>();

        private void add(BlockPos min, BlockPos max, T value) {
            this.values.put(value, Pair.of(min,max));
        }

        private void remove(T value) {
            this.values.remove(value);
        }

        /**
         * Inclusive on both corners in all three axes: a box (0,0,0)–(3,3,3) matches (3,0,2) but
         * not (4,0,2).
         */
        public Stream<T> findThreaded(BlockPos pos) {
            return this.values.entrySet()
                    .stream()
                    .filter(entry -> {
                        BlockPos min = entry.getValue().getLeft();
                        BlockPos max = entry.getValue().getRight();

                        return pos.getX() >= min.getX() && pos.getX() <= max.getX() &&
                                pos.getY() >= min.getY() && pos.getY() <= max.getY() &&
                                pos.getZ() >= min.getZ() && pos.getZ() <= max.getZ();
                    })
                    .map(Map.Entry::getKey);
        }

        /**
         * Same inclusive test as findThreaded; the stream reads the bucket's map when consumed,
         * not when returned.
         */
        public Stream<T> find(BlockPos pos) {
            return this.values
                    .entrySet()
                    .stream()
                    .filter(entry -> {
                        BlockPos min = entry.getValue().getLeft();
                        BlockPos max = entry.getValue().getRight();

                        return pos.getX() >= min.getX() && pos.getX() <= max.getX() &&
                                pos.getY() >= min.getY() && pos.getY() <= max.getY() &&
                                pos.getZ() >= min.getZ() && pos.getZ() <= max.getZ();
                    })
                    .map(Map.Entry::getKey);
        }

        public Stream<BlockPos> findBoxes(BlockPos pos) {
            return this.values
                    .values()
                    .stream()
                    .filter(blockPosBlockPosPair -> {
                        BlockPos min = blockPosBlockPosPair.getLeft();
                        BlockPos max = blockPosBlockPosPair.getRight();

                        return pos.getX() >= min.getX() && pos.getX() <= max.getX() &&
                                pos.getY() >= min.getY() && pos.getY() <= max.getY() &&
                                pos.getZ() >= min.getZ() && pos.getZ() <= max.getZ();
                    }).flatMap(blockPosBlockPosPair -> BlockPos.betweenClosedStream(blockPosBlockPosPair.getLeft(), blockPosBlockPosPair.getRight())
                            .map(BlockPos::immutable));
        }

        public Stream<T> getAll()
        {
            return this.values.keySet().stream();
        }

        /**
         * Read-only wrapper over the live map, not a copy.
         */
        public Map<T, Pair<BlockPos,BlockPos>> getMap() {
            return Collections.unmodifiableMap(this.values);
        }
    }
}
