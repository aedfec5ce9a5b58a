// Stand-in for the host's DataGenerator: holds the providers of a data run and runs them.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.WorldVersion;
import net.minecraft.server.packs.PackType;

public class DataGenerator {
    private final Path rootOutputFolder;
    private final PackOutput vanillaPackOutput;
    private final WorldVersion version;
    private final boolean alwaysGenerate;
    private final Map<String, DataProvider> providersToRun = new LinkedHashMap<>();

    public DataGenerator(Path rootOutputFolder, WorldVersion version, boolean alwaysGenerate) {
        this.rootOutputFolder = rootOutputFolder;
        this.vanillaPackOutput = new PackOutput(rootOutputFolder);
        this.version = version;
        this.alwaysGenerate = alwaysGenerate;
    }

    public PackOutput getPackOutput() { return vanillaPackOutput; }

    public PackOutput getPackOutput(String path) { return new PackOutput(rootOutputFolder.resolve(path)); }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            String name = provider.getName();
            if (providersToRun.putIfAbsent(name, provider) != null) throw new IllegalStateException("Duplicate provider: " + name);
        }
        return provider;
    }

    public PackGenerator getBuiltinDatapack(boolean run, String namespace, String path) {
        Path dir = vanillaPackOutput.getOutputFolder(PackOutput.Target.DATA_PACK).resolve(namespace).resolve("datapacks").resolve(path);
        return new PackGenerator(run, path, new PackOutput(dir));
    }

    /** Files each provider wrote in the last run, by provider name, in the order they ran. */
    private final Map<String, Integer> written = new LinkedHashMap<>();
    /** What each failed provider threw in the last run, by provider name. */
    private final Map<String, Throwable> failed = new LinkedHashMap<>();

    /** Runs each provider in turn, writing into the output folders; throws at the end if any provider failed. */
    public void run() {
        written.clear();
        failed.clear();
        providersToRun.forEach((name, provider) -> {
            var count = new java.util.concurrent.atomic.AtomicInteger();
            // Every file goes through NO_CACHE whether or not it changed, and the hash is ignored.
            // The host checks a hash cache to skip unchanged output, which is what alwaysGenerate
            // controls there; here the count is simply the number of writes.
            CachedOutput counting = (path, data, hash) -> {
                CachedOutput.NO_CACHE.writeIfNeeded(path, data, hash);
                count.incrementAndGet();
            };
            try {
                provider.run(counting).join();
            } catch (Throwable e) {
                // The host's run stops at the first failing provider. Here the cause is unwrapped
                // from CompletionException, later providers still run, and all failures are thrown
                // together at the end.
                failed.put(name, e instanceof java.util.concurrent.CompletionException && e.getCause() != null ? e.getCause() : e);
            }
            written.put(name, count.get());
        });
        if (!failed.isEmpty()) {
            var error = new IllegalStateException("Data providers failed: " + failed.keySet());
            failed.values().forEach(error::addSuppressed);
            throw error;
        }
    }

    public Map<String, Integer> getWritten() { return java.util.Collections.unmodifiableMap(written); }

    public Map<String, Throwable> getFailed() { return java.util.Collections.unmodifiableMap(failed); }

    public class PackGenerator {
        private final boolean toRun;
        private final String providerPrefix;
        private final PackOutput output;

        PackGenerator(boolean toRun, String providerPrefix, PackOutput output) {
            this.toRun = toRun;
            this.providerPrefix = providerPrefix;
            this.output = output;
        }

        public <T extends DataProvider> T addProvider(DataProvider.Factory<T> factory) {
            T provider = factory.create(output);
            String name = providerPrefix + "/" + provider.getName();
            if (toRun && providersToRun.putIfAbsent(name, provider) != null) throw new IllegalStateException("Duplicate provider: " + name);
            return provider;
        }
    }
}
