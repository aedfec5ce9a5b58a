// Small replacement for the maker's volumetrics library: debug box colours per volume type (drawing is not done here).
package tv.melsatra.volumetrics.debug;

import tv.melsatra.volumetrics.registry.DeferredVolume;
import tv.melsatra.volumetrics.registry.IVolume;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VolumeGizmo {
    public static final int DEFAULT_FILL = 0x33FFFFFF;
    public static final int DEFAULT_OUTLINE = 0xFFFFFFFF;

    public record Colors(int fillArgb, int outlineArgb) {}

    private static final Map<IVolume.Type<?>, Colors> BY_VOLUME = new ConcurrentHashMap<>();

    private VolumeGizmo() {}

    public static void register(DeferredVolume<?> volume, int fillArgb, int outlineArgb) {
        BY_VOLUME.put(volume.value(), new Colors(fillArgb, outlineArgb));
    }

    /** Gives a type the default colours unless it already has some. */
    public static void registerDefault(IVolume.Type<?> type) {
        BY_VOLUME.putIfAbsent(type, new Colors(DEFAULT_FILL, DEFAULT_OUTLINE));
    }
}
