/*
 * Runs the Xynergy net as part of each level's tick. The level's data lives in a level attachment
 * that holds the net, the frequency and the enabled flag. postTick first lets the base class do
 * its own handling. It then works only on server levels whose tick rate runs normally, and only on
 * ticks when isOnCooldown returns true for the current tick count and the frequency. On those
 * ticks the net recomputes the totals of the graphs that are marked Rebuild.
 */
package tv.melsatra.xycraft.core.content.attachments.level.xynergy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.profiling.Profiler;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import tv.melsatra.xycraft.api.utils.Ticks;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.systems.LevelSystemAttachment;
import tv.melsatra.xycraft.core.content.systems.LevelSystemBase;

/**
 * Server system that keeps the power totals of each level's Xynergy graphs up to date: every
 * frequency ticks it recomputes the graphs marked Rebuild.
 */
public class XynergySystem extends LevelSystemBase<XynergySystem.XynergySystemData> {
    @Override
    public void postTick(LevelTickEvent event, XynergySystemData systemData) {
        super.postTick(event, systemData);
        // Client levels are skipped, and so is a frozen tick rate, so graphs are not rebuilt while
        // the game is halted.
        if (!(event.getLevel() instanceof ServerLevel level) || !level.tickRateManager().runsNormally()) return;
        // Rebuilding continues only when isOnCooldown returns true for these values; with the
        // default frequency of 10, most ticks return here.
        if (!isOnCooldown(Ticks.of(level), systemData.frequency())) return;

        var profiler = Profiler.get();
        // A named profiler section lets the rebuild cost show up separately from the rest of the
        // level tick.
        profiler.push("xycraft:xynergy");
        // Only graphs whose State is Rebuild do any work; stable graphs keep their last totals.
        systemData.network().rebuildGraphs(level);
        profiler.pop();
    }

    @Override
    protected Supplier<AttachmentType<XynergySystemData>> getAttachmentType() {
        // This attachment type supplies each level's data, created from DefaultBuilder when the
        // level has none saved.
        return CoreAttachments.XynergyNetSystemData;
    }

    /**
     * The level's net together with the system settings; all of it is saved with the level.
     */
    public static class XynergySystemData extends LevelSystemAttachment {
        /**
         * The net's "graphs" field is stored in the same map as frequency and enabled, so a single
         * saved record restores all three.
         */
        public static final MapCodec<XynergySystemData> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
                Codec.LONG.fieldOf("frequency").forGetter(XynergySystemData::frequency),
                Codec.BOOL.fieldOf("enabled").forGetter(XynergySystemData::enabled),
                XynergyNet.MAP_CODEC.forGetter(XynergySystemData::network)
        ).apply(builder, XynergySystemData::new));

        /**
         * Every 10 ticks, enabled, with an empty net.
         */
        public static final AttachmentType.Builder<XynergySystemData> DefaultBuilder = AttachmentType
                .builder(() -> new XynergySystemData(10, true, new XynergyNet()))
                .serialize(MAP_CODEC);

        /**
         * The same net object is kept for the life of the data, so changes made through network()
         * are the ones that get saved.
         */
        private final XynergyNet _network;

        private XynergySystemData(long frequency, boolean enabled, XynergyNet network) {
            super(frequency, enabled);
            this._network = network;
        }

        public XynergyNet network() {
            return _network;
        }

        @Override
        public String toString() {
            // Reports the count of graphs rather than their contents, which keeps the text short
            // for large nets.
            return "[Enabled: %s]  [Frequency: %d]  [Graphs: %d]".formatted(enabled(), frequency(), _network.getGraphs().size());
        }
    }
}
