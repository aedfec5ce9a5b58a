package tv.melsatra.xycraft.core.utils;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCraft;

/**
 * Parallel streams started inside execute run on a pool of our own. The common pool's threads do
 * not carry the mod class loader, so mod classes touched from a parallel stream there can fail to
 * load; the threads of this pool use the class loader of the mod that set it up.
 */
public final class StreamUtils {
    private static @Nullable ForkJoinPool pool;

    private StreamUtils() {
    }

    /**
     * Only the first call creates the pool. Later mods reuse it.
     */
    public static synchronized void setup(XyCraft mod) {
        if (pool != null) return;
        final var classLoader = mod.getClass().getClassLoader();
        final int parallelism = Math.max(1, Runtime.getRuntime().availableProcessors() - 1);
        pool = new ForkJoinPool(parallelism, forkJoinPool -> {
            final ForkJoinWorkerThread thread = ForkJoinPool.defaultForkJoinWorkerThreadFactory.newThread(forkJoinPool);
            thread.setName("XyCraft-Stream-Worker-" + thread.getPoolIndex());
            thread.setContextClassLoader(classLoader);
            thread.setDaemon(true);
            return thread;
        }, null, false);
    }

    /**
     * Runs the task in the pool and waits for it. Before setup it simply runs on the calling
     * thread. Runtime exceptions of the task are passed on.
     */
    public static void execute(Runnable task) {
        final var current = pool;
        if (current == null) {
            task.run();
            return;
        }
        current.submit(task).join();
    }

    public static String concatenateString(Stream<String> strings, String separator) {
        return strings.collect(Collectors.joining(separator));
    }
}
