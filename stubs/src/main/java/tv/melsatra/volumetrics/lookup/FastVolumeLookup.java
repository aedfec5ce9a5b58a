// Small replacement for the maker's volumetrics library: per-level lookup of volumes by position, bucketed by chunk.
package tv.melsatra.volumetrics.lookup;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import tv.melsatra.volumetrics.registry.DeferredVolume;
import tv.melsatra.volumetrics.registry.IVolume;
import tv.melsatra.volumetrics.utils.Cuboid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/**
 * Volumes are stored with their bounds; each one is listed in every chunk column its bounds touch,
 * so a position lookup only scans its own chunk. Volumes are told apart by equals/hashCode.
 */
public final class FastVolumeLookup<T extends IVolume> {
    private static final Map<Level, Map<Identifier, FastVolumeLookup<?>>> LOOKUPS = new WeakHashMap<>();

    /** The lookup of one volume kind in one level (server or client), created on first use. */
    public static <T extends IVolume> FastVolumeLookup<T> of(Level level, DeferredVolume<T> volume) {
        return of(level, volume.getId());
    }

    @SuppressWarnings("unchecked")
    public static <T extends IVolume> FastVolumeLookup<T> of(Level level, Identifier typeId) {
        synchronized (LOOKUPS) {
            return (FastVolumeLookup<T>) LOOKUPS.computeIfAbsent(level, l -> new HashMap<>())
                    .computeIfAbsent(typeId, FastVolumeLookup::new);
        }
    }

    private final Identifier typeId;
    private final Map<T, Cuboid> bounds = new LinkedHashMap<>();
    private final Long2ObjectOpenHashMap<List<T>> byChunk = new Long2ObjectOpenHashMap<>();

    private FastVolumeLookup(Identifier typeId) {
        this.typeId = typeId;
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return (long) chunkX & 0xFFFFFFFFL | ((long) chunkZ & 0xFFFFFFFFL) << 32;
    }

    /** False when an equal volume is already present (its bounds are kept). */
    public synchronized boolean add(T volume, Cuboid box) {
        if (bounds.containsKey(volume)) return false;
        bounds.put(volume, box);
        for (int cx = box.getMinX() >> 4; cx <= box.getMaxX() >> 4; cx++)
            for (int cz = box.getMinZ() >> 4; cz <= box.getMaxZ() >> 4; cz++)
                byChunk.computeIfAbsent(chunkKey(cx, cz), k -> new ArrayList<>()).add(volume);
        return true;
    }

    public synchronized void remove(T volume) {
        var box = bounds.remove(volume);
        if (box == null) return;
        for (int cx = box.getMinX() >> 4; cx <= box.getMaxX() >> 4; cx++)
            for (int cz = box.getMinZ() >> 4; cz <= box.getMaxZ() >> 4; cz++) {
                long key = chunkKey(cx, cz);
                var list = byChunk.get(key);
                if (list == null) continue;
                list.remove(volume);
                if (list.isEmpty()) byChunk.remove(key);
            }
    }

    /** Removes every volume the predicate accepts and returns them. */
    public synchronized List<T> remove(Predicate<T> predicate) {
        var removed = new ArrayList<T>();
        for (var volume : bounds.keySet()) if (predicate.test(volume)) removed.add(volume);
        for (var volume : removed) remove(volume);
        return removed;
    }

    public synchronized @Nullable Cuboid getBoundsOf(T volume) {
        return bounds.get(volume);
    }

    /** The volumes whose bounds contain the packed position (a snapshot). */
    public synchronized Stream<T> find(long pos) {
        int x = BlockPos.getX(pos), y = BlockPos.getY(pos), z = BlockPos.getZ(pos);
        var list = byChunk.get(chunkKey(x >> 4, z >> 4));
        if (list == null) return Stream.empty();
        var found = new ArrayList<T>();
        for (var volume : list) if (bounds.get(volume).contains(x, y, z)) found.add(volume);
        return found.stream();
    }

    public Stream<T> find(BlockPos pos) {
        return find(pos.asLong());
    }

    /** Every position inside the volumes that contain pos, each once. */
    public LongStream getAllPositionIDs(BlockPos pos) {
        var boxes = new ArrayList<Cuboid>();
        synchronized (this) {
            find(pos.asLong()).forEach(v -> boxes.add(bounds.get(v)));
        }
        if (boxes.size() == 1) return boxes.get(0).positionStream();
        var set = new LongOpenHashSet();
        for (var box : boxes) box.positionStream().forEach(set::add);
        return set.longStream();
    }

    public synchronized Collection<T> getAll() {
        return List.copyOf(bounds.keySet());
    }

    /** Tells clients tracking origin that the volume was added. */
    public void broadcastAdd(Level level, BlockPos origin, T volume, Cuboid box) {
        if (level.isClientSide()) return;
        VolumeSync.NETWORK.broadcast(level, origin, new VolumeSync.Add(typeId, volume, box));
    }

    /** Tells the level's clients that the volume was removed. */
    public void broadcastRemoval(Level level, T volume) {
        if (level.isClientSide()) return;
        VolumeSync.NETWORK.broadcast(level, new VolumeSync.Remove(typeId, volume.id()));
    }
}
