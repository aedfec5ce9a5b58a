/*
 * Persists two integer distances for a planter, saved as soil_distance and length_distance. A new
 * instance starts both at 0, and there is no network sync.
 */
package tv.melsatra.xycraft.machines.content.attachments;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.neoforged.neoforge.attachment.AttachmentType;

public class PlanterAttachment {
    /**
     * Public and mutable, so callers edit these distances directly.
     */
    public int DistanceToSoil;
    public int DistanceToLength;

    private static final MapCodec<PlanterAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(
            builder -> builder
                    .group(
                            Codec.INT.fieldOf("soil_distance").forGetter(data -> data.DistanceToSoil),
                            Codec.INT.fieldOf("length_distance").forGetter(data -> data.DistanceToLength)
                    ).apply(builder, PlanterAttachment::new)
    );

    /**
     * The no-argument constructor supplies each fresh attachment, and MAP_CODEC handles saving and
     * loading.
     */
    public static final AttachmentType.Builder<PlanterAttachment> BUILDER = AttachmentType.builder(PlanterAttachment::new).serialize(MAP_CODEC);

    private PlanterAttachment() {
    }

    private PlanterAttachment(int distanceToSoil, int length) {
        DistanceToSoil = distanceToSoil;
        DistanceToLength = length;
    }

    @Override
    public String toString() {
        // Prints the soil distance, then the length distance; for example, values 2 and 5 give
        // "[2, 5]".
        return "[" + DistanceToSoil + ", " + DistanceToLength + "]";
    }
}
