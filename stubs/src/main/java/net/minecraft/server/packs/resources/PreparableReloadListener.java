// Stand-in for the host's PreparableReloadListener: a two-phase (prepare, apply) resource reload step.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface PreparableReloadListener {
    CompletableFuture<Void> reload(SharedState currentReload, Executor taskExecutor, PreparationBarrier barrier, Executor reloadExecutor);

    default void prepareSharedState(SharedState currentReload) {
    }

    @FunctionalInterface
    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }

    final class SharedState {
        private final ResourceManager resourceManager;

        public SharedState(ResourceManager resourceManager) { this.resourceManager = resourceManager; }

        public ResourceManager resourceManager() { return resourceManager; }
    }
}
