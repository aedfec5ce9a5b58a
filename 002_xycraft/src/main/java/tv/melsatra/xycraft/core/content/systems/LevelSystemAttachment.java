/*
 * The factory from builder gives each level a fresh instance with the given defaults. MAP_CODEC
 * saves both fields with the level, so frequency or enabled values changed through the setters
 * survive a reload.
 */
package tv.melsatra.xycraft.core.content.systems;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Plain system data: only the frequency and the enabled flag, saved with the level.
 */
public class LevelSystemAttachment implements ISystemData {
    /**
     * Both fields are required. Data that lacks either one fails to decode instead of falling back
     * to the builder defaults.
     */
    public static final MapCodec<LevelSystemAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Codec.LONG.fieldOf("frequency").forGetter(LevelSystemAttachment::frequency),
            Codec.BOOL.fieldOf("enabled").forGetter(LevelSystemAttachment::enabled)
    ).apply(builder, LevelSystemAttachment::new));

    /**
     * Every level gets its own instance, enabled.
     */
    public static AttachmentType.Builder<LevelSystemAttachment> builder(long freq) {
        return builder(freq, true);
    }

    public static AttachmentType.Builder<LevelSystemAttachment> builder(long freq, boolean enabled) {
        // A new object is built on each call of the supplier, so changing one level's settings
        // leaves the other levels alone.
        return AttachmentType.builder(() -> new LevelSystemAttachment(freq, enabled)).serialize(MAP_CODEC);
    }

    private long _frequency;
    private boolean _enabled;

    public LevelSystemAttachment(long frequency, boolean enabled) {
        this._frequency = frequency;
        this._enabled = enabled;
    }

    @Override
    public long frequency() {
        return _frequency;
    }

    @Override
    public boolean enabled() {
        return _enabled;
    }

    @Override
    public void setEnabled(boolean value) {
        _enabled = value;
    }

    @Override
    public void setFrequency(long value) {
        _frequency = value;
    }

    @Override
    public String toString() {
        // E.g. "[Enabled: false]  [Frequency: 5]".
        return "[Enabled: %s]  [Frequency: %d]".formatted(_enabled, _frequency);
    }
}
