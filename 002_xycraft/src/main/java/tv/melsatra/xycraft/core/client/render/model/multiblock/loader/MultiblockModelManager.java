/*
 * Runs multiblock model loading as a client reload listener and passes its results to the
 * model-baking events. On each reload, prepareSharedState creates three fresh futures. reload then
 * loads the definitions, completes the first two futures, waits at the preparation barrier, and
 * then waits on the third, which onBakingCompleted fills from the baking result.
 * registerStandaloneModels blocks on the second future to register one standalone model per
 * multiblock, and apply publishes the baked MultiblockModelSet and clears the per-reload futures.
 */
package tv.melsatra.xycraft.core.client.render.model.multiblock.loader;

import it.unimi.dsi.fastutil.objects.Reference2ReferenceOpenHashMap;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.XyCore;

@EventBusSubscriber(modid = "xycraft_core", value = Dist.CLIENT)
public final class MultiblockModelManager implements PreparableReloadListener {
  public static final Identifier MODELS = XyCore.id("multiblock_model_manager");
  /**
   * The single instance that the static event handlers and the reload system share.
   */
  private static final MultiblockModelManager INSTANCE = new MultiblockModelManager();

  /**
   * The raw loaded roots for this reload, cleared once getLoadedModels has returned them.
   */
  private @Nullable CompletableFuture<MultiblockModelLoader.LoadedModels> loadedModelsFuture;
  private @Nullable CompletableFuture<Map<StandaloneModelKey<BlockStateModel>, UnbakedStandaloneModel<BlockStateModel>>> loadedMultiblockModelsFuture;
  private @Nullable CompletableFuture<MultiblockModelSet> bakedMultiblockModelsFuture;

  private @Nullable MultiblockModelSet multiblockModelSet;

  private MultiblockModelManager() {

  }

  @SubscribeEvent
  private static void registerManager(final AddClientReloadListenersEvent event) {
    event.addListener(MODELS, INSTANCE);
  }

  @SubscribeEvent
  private static void registerStandaloneModels(final ModelEvent.RegisterStandalone event) {
    // Fails with a null pointer if no reload has prepared the futures yet; otherwise it blocks
    // until reload has built the standalone model map.
    final var modelsFuture = Objects.requireNonNull(INSTANCE.loadedMultiblockModelsFuture, "Multiblock models not yet initialized");
    modelsFuture.join().forEach(event::register);
  }

  @SubscribeEvent
  private static void onBakingCompleted(final ModelEvent.BakingCompleted event) {
    final var loadedModelsFuture = Objects.requireNonNull(INSTANCE.loadedMultiblockModelsFuture, "Multiblock models not yet initialized");
    final var bakedModelsFuture = Objects.requireNonNull(INSTANCE.bakedMultiblockModelsFuture, "Multiblock models not yet initialized");
    final Map<StandaloneModelKey<?>, ?> standaloneModels = event.getBakingResult().standaloneModels().models();
    // The standalone key names are the multiblock ids as strings, so parsing each name recovers
    // the id that the set is looked up by.
    final Map<Identifier, BlockStateModel> bakedMultiblockModels = loadedModelsFuture.join().keySet().stream()
        .collect(Collectors.toMap(
                key -> Identifier.parse(key.getName()),
                key -> (BlockStateModel) standaloneModels.get(key)
            )
        );
    // Unknown ids resolve to the block missing model from this baking result.
    bakedModelsFuture.complete(new MultiblockModelSet(
        bakedMultiblockModels,
        event.getBakingResult().missingModels().block()
    ));
  }

  public static MultiblockModelLoader.LoadedModels getLoadedModels() {
    final var modelsFuture = Objects.requireNonNull(INSTANCE.loadedModelsFuture, "Multiblock models not yet initialized");
    // Clears the field once the models are delivered, so after one call returns, later calls fail
    // requireNonNull until the next prepareSharedState.
    return modelsFuture.thenApply(models -> {
          INSTANCE.loadedModelsFuture = null;
          return models;
        })
        .join();
  }

  public static MultiblockModelSet getMultiblockModels() {
    return Objects.requireNonNull(INSTANCE.multiblockModelSet, "Multiblock models not yet initialized");
  }

  @Override
  public void prepareSharedState(final SharedState currentReload) {
    // Fresh futures on each reload keep every stage from seeing results left over from the
    // previous one.
    this.loadedModelsFuture = new CompletableFuture<>();
    this.loadedMultiblockModelsFuture = new CompletableFuture<>();
    this.bakedMultiblockModelsFuture = new CompletableFuture<>();
  }

  @Override
  public CompletableFuture<Void> reload(final SharedState currentReload, final Executor taskExecutor, final PreparationBarrier preparationBarrier, final Executor reloadExecutor) {
    Debug.log("Starting multiblock load");
    final var manager = currentReload.resourceManager();
    // After the barrier, the chain waits on bakedMultiblockModelsFuture, which only
    // onBakingCompleted completes; apply then runs on reloadExecutor.
    return MultiblockModelLoader.loadMultiblockDefinitions(manager, taskExecutor)
        .thenAcceptAsync(loaded -> {
          if (this.loadedModelsFuture == null || this.loadedMultiblockModelsFuture == null)
            throw new IllegalStateException("Multiblock Model Mananger has not yet prepared states.");

          this.loadedModelsFuture.complete(loaded);

          final var modelKeys = new Reference2ReferenceOpenHashMap<Identifier, StandaloneModelKey<BlockStateModel>>();
          final var modelsToLoad = new Reference2ReferenceOpenHashMap<StandaloneModelKey<BlockStateModel>, UnbakedStandaloneModel<BlockStateModel>>();
          for (final var entry : loaded.models().entrySet()) {
            final Identifier multiblock = entry.getKey().id();
            final Identifier model = entry.getValue().model();
            // The first entry seen for each multiblock id decides the model, and all cells and
            // facings of a multiblock share one standalone model keyed by its id. Both maps
            // compare keys by identity, which still groups entries because all keys from one
            // definition file reuse the single Identifier made in processResourceStack.
            final var key = modelKeys.computeIfAbsent(multiblock, it -> new StandaloneModelKey<>(it::toString));
            modelsToLoad.computeIfAbsent(key, modelKey -> SimpleUnbakedStandaloneModel.blockStateModel(model));
          }

          this.loadedMultiblockModelsFuture.complete(modelsToLoad);
        }, taskExecutor)
        .thenCompose(preparationBarrier::wait)
        .thenComposeAsync(v -> this.bakedMultiblockModelsFuture, taskExecutor)
        .thenAcceptAsync(this::apply, reloadExecutor);
  }

  private void apply(final MultiblockModelSet modelSet) {
    // Drops the per-reload futures, while multiblockModelSet keeps this set until the next apply.
    this.loadedMultiblockModelsFuture = null;
    this.bakedMultiblockModelsFuture = null;
    this.multiblockModelSet = modelSet;
  }
}
