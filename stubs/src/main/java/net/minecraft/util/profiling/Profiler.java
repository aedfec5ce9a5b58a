// Stand-in for the host's Profiler: the per-thread profiler (inactive here).
package net.minecraft.util.profiling;

public final class Profiler {
    private Profiler() {
    }

    public static ProfilerFiller get() { return InactiveProfiler.INSTANCE; }
}
