// Stand-in for the host's ResourceManagerReloadListener: a reload step done in one go on the reload executor.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);

    @Override
    default CompletableFuture<Void> reload(SharedState currentReload, Executor taskExecutor, PreparationBarrier barrier, Executor reloadExecutor) {
        ResourceManager manager = currentReload.resourceManager();
        return barrier.wait(net.minecraft.util.Unit.INSTANCE).thenRunAsync(() -> onResourceManagerReload(manager), reloadExecutor);
    }
}
