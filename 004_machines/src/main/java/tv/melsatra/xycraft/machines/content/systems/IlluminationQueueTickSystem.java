/*
 * Runs on the client and spreads lighting updates over several ticks. Each lighting volume task
 * finishes on a shared thread pool with a set of packed block positions. When the frequency
 * cooldown allows, postTick collects results from up to 12 finished tasks into PositionsToUpdate.
 * On the slower cooldown of twice that frequency, it asks the light engine to check up to 216 of
 * those positions and removes them. Data holds the per-level queue and settings, and only
 * frequency, enabled and the pending positions survive serialization.
 */
package tv.melsatra.xycraft.machines.content.systems;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import tv.melsatra.xycraft.api.client.ClientTicks;
import tv.melsatra.xycraft.core.content.systems.ISystemData;
import tv.melsatra.xycraft.core.content.systems.LevelSystemBase;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.network.CBLightVolumePacket;
import tv.melsatra.xycraft.machines.utils.mixins.ILevelLightEngineMix;

public class IlluminationQueueTickSystem extends LevelSystemBase<IlluminationQueueTickSystem.Data> {
    /**
     * Reused for every position checked, by setting it from the packed long before each light
     * engine call.
     */
    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

    @Override
    public void postTick(LevelTickEvent event, Data data) {
        super.postTick(event, data);
        int tick = ClientTicks.of();
        // Nothing runs unless isOnCooldown accepts this tick for the configured frequency.
        if (!isOnCooldown(tick, data.frequency())) return;
        Level level = event.getLevel();
        ILevelLightEngineMix mix = (ILevelLightEngineMix) level.getLightEngine();
        final int maxCount = 216;
        int count = 0;
        {
            var resultIterator = data.LuxTasks.iterator();
            int handledCount = 0;
            // At most 12 task entries are examined per pass, whether finished or not; unfinished
            // tasks are skipped and stay queued.
            while (resultIterator.hasNext() && handledCount++ < 12) {
                var result = resultIterator.next();
                if (!result.isDone()) continue;
                // Cancelled tasks are dropped without reading a result.
                if (result.isCancelled()) {
                    resultIterator.remove();
                    continue;
                }
                try {
                    CBLightVolumePacket.LuxResult lux = result.get();
                    data.PositionsToUpdate.addAll(lux.set());
                } catch (InterruptedException | ExecutionException e) {
                    // A task that failed is rethrown as an unchecked exception from the tick.
                    throw new RuntimeException(e);
                }
                // Only finished tasks are removed, after their positions have been queued.
                resultIterator.remove();
            }
        }

        // The position flush uses twice the frequency, so it runs at most as often as the task
        // collection and can be rarer.
        if (!isOnCooldown(tick, data.frequency() * 2)) return;
        LongIterator posIterator = data.PositionsToUpdate.iterator();
        // count starts at 0, so at most 216 positions are checked and removed per flush; the rest
        // wait for later flushes.
        while (posIterator.hasNext() && count++ < maxCount) {
            long pos = posIterator.nextLong();
            this.pos.set(pos);
            mix.xycraft$checkVolume(this.pos);
            posIterator.remove();
        }
    }

    @Override
    public Side tickingSide() { return Side.Client; }

    @Override
    protected Supplier<AttachmentType<Data>> getAttachmentType() {
        return MachinesAttachments.Systems.IlluminationQueueData;
    }


    /**
     * Per-level state for this system. The codec restores the pending positions through the
     * three-argument constructor, while the two-argument one is used for a fresh attachment.
     */
    public static class Data implements ISystemData {
        /**
         * Only frequency, enabled and pending positions are saved; tasks start fresh.
         */
        public static final MapCodec<Data> MAP_CODEC = RecordCodecBuilder.mapCodec((builder) ->
                builder.group(
                        Codec.LONG.fieldOf("frequency").forGetter(Data::frequency),
                        Codec.BOOL.fieldOf("enabled").forGetter(Data::enabled),
                        NeoForgeExtraCodecs.setOf(Codec.LONG).fieldOf("positions_to_update").forGetter(data -> data.PositionsToUpdate)
                ).apply(builder, Data::new));
        /**
         * The default attachment uses frequency 2 and starts enabled.
         */
        public static final AttachmentType.Builder<Data> DefaultBuilder = AttachmentType.builder(() -> new Data(2, true)).serialize(MAP_CODEC);

        public static AttachmentType.Builder<Data> Builder(long freq) {
            return AttachmentType.builder(() -> new Data(freq, true)).serialize(MAP_CODEC);
        }

        public static AttachmentType.Builder<Data> Builder(long freq, boolean state) {
            return AttachmentType.builder(() -> new Data(freq, state)).serialize(MAP_CODEC);
        }

        private boolean _enabled;
        private long _frequency;

        public final LongSet PositionsToUpdate = new LongArraySet();
        /**
         * Initial capacity of 512 entries; unfinished futures are never saved.
         */
        public final ObjectSet<Future<CBLightVolumePacket.LuxResult>> LuxTasks = new ObjectArraySet<>(512);
        /**
         * One fixed pool of 20 threads, shared by every Data instance, so a new level starts no
         * pool of its own.
         */
        public static final ExecutorService Executor = Executors.newFixedThreadPool(20);

        private Data(long freq, boolean state) {
            this._frequency = freq;
            this._enabled = state;
        }

        private Data(long freq, boolean state, Set<Long> positionsToUpdate) {
            this._frequency = freq;
            this._enabled = state;
            this.PositionsToUpdate.addAll(positionsToUpdate);
        }

        public long frequency() { return _frequency; }
        public boolean enabled() { return _enabled; }

        public void setEnabled(boolean value) {this._enabled = value;}
        public void setFrequency(long frequency) {this._frequency = frequency;}

        @Override public String toString() {
            return "[Enabled: %s]  [Frequency: %d]".formatted(_enabled, _frequency);
        }
    }
}
