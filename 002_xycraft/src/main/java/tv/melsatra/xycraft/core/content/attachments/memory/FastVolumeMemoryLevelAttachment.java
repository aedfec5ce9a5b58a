/*
 * Keeps one FastVolumeLookup per requested class, creating it on the first request for that class
 * and returning the same one on every later request.
 */
package tv.melsatra.xycraft.core.content.attachments.memory;

import java.util.IdentityHashMap;
import java.util.Map;

import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.core.utils.volume.FastVolumeLookup;

public class FastVolumeMemoryLevelAttachment {

    public static final AttachmentType.Builder<FastVolumeMemoryLevelAttachment> Builder = AttachmentType.builder(FastVolumeMemoryLevelAttachment::new);
    /**
     * An identity map, so class keys are compared by reference.
     */
    private final Map<Class<?>, FastVolumeLookup<?>> lookups = new IdentityHashMap<>();

    private FastVolumeMemoryLevelAttachment() {
    }

    @SuppressWarnings("unchecked")
    public <T> FastVolumeLookup<T> getLookup(Class<T> type) {
        // The unchecked cast holds because each entry is created for the type of its own key.
        return (FastVolumeLookup<T>) lookups.computeIfAbsent(type, key -> new FastVolumeLookup<T>());
    }
}
