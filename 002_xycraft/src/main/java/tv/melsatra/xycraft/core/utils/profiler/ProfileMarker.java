package tv.melsatra.xycraft.core.utils.profiler;

/**
 * Named stopwatch for one section of code, used as try (var ignored = marker.begin()) { ... }.
 * toString gives the name with the time of the last run and the total over all runs.
 */
public final class ProfileMarker implements AutoCloseable {
    private final String name;
    private long startNanos;
    private long lastNanos;
    private long totalNanos;
    private int runs;

    private ProfileMarker(String name) {
        this.name = name;
    }

    public static ProfileMarker of(String name) {
        return new ProfileMarker(name);
    }

    public ProfileMarker begin() {
        startNanos = System.nanoTime();
        return this;
    }

    @Override
    public void close() {
        lastNanos = System.nanoTime() - startNanos;
        totalNanos += lastNanos;
        runs++;
    }

    public String name() {
        return name;
    }

    public double lastMillis() {
        return lastNanos / 1_000_000.0;
    }

    public double totalMillis() {
        return totalNanos / 1_000_000.0;
    }

    @Override
    public String toString() {
        return String.format("%s: %.3f ms (total %.3f ms over %d runs)", name, lastMillis(), totalMillis(), runs);
    }
}
