/*
 * Holds a tick system's mutable settings, a tick frequency and an enabled flag, stored as a data
 * attachment and saved through MAP_CODEC. The builder overloads default to frequency 5 and enabled
 * true. They produce an attachment builder whose default supplier creates a new instance for each
 * holder. register adds that builder to a DeferredRegister under the given name. The setters are
 * marked internal and change the stored instance in place.
 */
package tv.melsatra.xycraft.api.content.systems;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.ApiStatus;

public final class TickSystemConfiguration {
    public static Supplier<AttachmentType<TickSystemConfiguration>> register(DeferredRegister<AttachmentType<?>> map, String name, AttachmentType.Builder<TickSystemConfiguration> builder){
        return map.register(name, builder::build);
    }

    public static AttachmentType.Builder<TickSystemConfiguration> builder(){
        return builder(5L, true);
    }

    public static AttachmentType.Builder<TickSystemConfiguration> builder(long freq){
        return builder(freq, true);
    }

    public static AttachmentType.Builder<TickSystemConfiguration> builder(long freq, boolean state) {
        // The lambda runs each time a default is needed, so no two holders share one mutable
        // configuration.
        return AttachmentType.builder(() -> new TickSystemConfiguration(freq, state)).serialize(MAP_CODEC);
    }

    /**
     * Both fields are required when decoding, and they map back through the private constructor.
     */
    public final static MapCodec<TickSystemConfiguration> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Codec.LONG.fieldOf("frequency").forGetter(TickSystemConfiguration::frequency),
            Codec.BOOL.fieldOf("enabled").forGetter(TickSystemConfiguration::enabled)
    ).apply(builder, TickSystemConfiguration::new));

    /**
     * Tick states use this value as a modulus, so a frequency of 0 makes their shouldTick checks
     * throw ArithmeticException.
     */
    private long frequency;
    private boolean enabled;

    private TickSystemConfiguration(long frequency, boolean enabled) {
        this.frequency = frequency;
        this.enabled = enabled;
    }

    public long frequency() {
        return frequency;
    }

    public boolean enabled() {
        return enabled;
    }

    @ApiStatus.Internal public void setEnabled(boolean value) {
        enabled = value;
    }

    @ApiStatus.Internal public void setFrequency(long value) {
        frequency = value;
    }
}
