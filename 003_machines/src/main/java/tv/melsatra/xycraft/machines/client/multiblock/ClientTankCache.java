package tv.melsatra.xycraft.machines.client.multiblock;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jspecify.annotations.Nullable;

import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.core.utils.volume.FastVolumeLookup;

/**
 * Per-level record of the formed tanks the client knows about, keyed by each tank's packed min
 * corner. Caches are held weakly per Level, so an unloaded client level takes its cache with it.
 */
public class ClientTankCache {
    private static final Map<Level, ClientTankCache> CACHES = new WeakHashMap<>();

    /**
     * Created on first access for each level.
     */
    public static ClientTankCache of(Level level) {
        synchronized (CACHES) {
            return CACHES.computeIfAbsent(level, ClientTankCache::new);
        }
    }

    private final WeakReference<Level> level;
    private final Long2ObjectMap<ClientTankMultiBlock> tanks = new Long2ObjectOpenHashMap<>();

    private ClientTankCache(Level level) {
        this.level = new WeakReference<>(level);
    }

    public Iterable<ClientTankMultiBlock> list() {
        return this.tanks.values();
    }

    @Nullable
    public ClientTankMultiBlock get(long pos) {
        // Matches only a tank's min corner. Any other position, even inside a tank, returns null.
        return this.tanks.get(pos);
    }

    @Nullable
    public ClientTankMultiBlock get(BlockPos pos) {
        return get(pos.asLong());
    }

    public void add(Cuboid cuboid, FluidStack fluid) {
        add(cuboid.min(), cuboid.max(), fluid);
    }

    public void add(long min, long max, FluidStack fluid) {
        // A second add for the same min is dropped. The existing tank keeps its fluid history and
        // the new object is discarded.
        if (this.tanks.containsKey(min)) {
            return;
        }
        final var tank = new ClientTankMultiBlock(min, max, fluid);
        this.tanks.put(min, tank);
        // The tank is also registered in the level's volume lookup so that interior positions
        // resolve to it. remove must undo both entries.
        final Level level = this.level.get();
        if (level != null) {
            FastVolumeLookup.of(level, ClientTankMultiBlock.class).add(tank, min, max);
        }
    }

    public void remove(long pos) {
        final var removed = this.tanks.remove(pos);
        final Level level = this.level.get();
        if (removed != null && level != null) {
            FastVolumeLookup.of(level, ClientTankMultiBlock.class).remove(removed);
        }
    }
}
