/*
 * ProcessingData is a mutable progress counter for one machine run, saved and synced through its
 * two codecs. Callers change Progress and TimeRequired directly and check isDone.
 */
package tv.melsatra.xycraft.core.content.systems.proto;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Progress of a machine: ticks done on the current run and ticks the run takes.
 */
public class ProcessingData {
    /**
     * Both fields are required in saved data.
     */
    public static final MapCodec<ProcessingData> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Codec.LONG.fieldOf("progress").forGetter(data -> data.Progress),
            Codec.LONG.fieldOf("time_required").forGetter(data -> data.TimeRequired)
    ).apply(builder, ProcessingData::new));

    /**
     * VAR_LONG keeps small tick counts short on the wire.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ProcessingData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, data -> data.Progress,
            ByteBufCodecs.VAR_LONG, data -> data.TimeRequired,
            ProcessingData::new
    );

    public long Progress;
    public long TimeRequired;

    public ProcessingData() {
        this(0L, 0L);
    }

    public ProcessingData(long progress, long timeRequired) {
        this.Progress = progress;
        this.TimeRequired = timeRequired;
    }

    public boolean isDone() {
        // A TimeRequired of zero or less never counts as done. For example, Progress 40 with
        // TimeRequired 40 is done, while Progress 40 with TimeRequired 0 is not.
        return TimeRequired > 0 && Progress >= TimeRequired;
    }

    public void reset() {
        // Only Progress is cleared. TimeRequired keeps its last value, so the next run uses the
        // same duration unless it is set again.
        Progress = 0;
    }
}
