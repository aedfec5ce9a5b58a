package tv.melsatra.xycraft.core.client.render.model.multiblock.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.io.BufferedReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.StrictJsonParser;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.client.render.model.multiblock.MultiblockModelDefinition;
import tv.melsatra.xycraft.core.client.render.model.multiblock.MultiblockModelKey;

public final class MultiblockModelLoader {
  private MultiblockModelLoader() {}

  /**
   * Maps between .json resource paths under multiblocks/ and multiblock ids.
   */
  private static final FileToIdConverter MULTIBLOCK_LISTER = FileToIdConverter.json("multiblocks");

  public static CompletableFuture<LoadedModels> loadMultiblockDefinitions(final ResourceManager manager, final Executor executor) {
    return CompletableFuture
        .supplyAsync(() -> MULTIBLOCK_LISTER.listMatchingResourceStacks(manager), executor)
        .thenCompose(resources -> processResourceStacks(resources, executor))
        .thenApply(it -> {
          Debug.log("Loaded all multiblock definitions");
          return it;
        });
  }

  private static CompletableFuture<LoadedModels> processResourceStacks(final Map<Identifier, List<Resource>> stacks, final Executor executor) {
    // Zero or one stack needs no merge, so these cases skip joinAndMerge.
    if (stacks.isEmpty())
      return CompletableFuture.completedFuture(LoadedModels.EMPTY);

    if (stacks.size() == 1) {
      final var entry = stacks.entrySet().iterator().next();
      return processResourceStack(entry.getKey(), entry.getValue(), executor);
    }

    @SuppressWarnings("unchecked") final CompletableFuture<LoadedModels>[] futures = new CompletableFuture[stacks.size()];
    int index = 0;
    for (final var resource : stacks.entrySet())
      futures[index++] = processResourceStack(resource.getKey(), resource.getValue(), executor);

    return joinAndMerge(futures);
  }

  private static CompletableFuture<LoadedModels> processResourceStack(final Identifier path, final List<Resource> resources, final Executor executor) {
    // Strips the multiblocks/ prefix and the .json suffix, so the file id matches the registry id
    // of the multiblock type.
    final Identifier definitionId = MULTIBLOCK_LISTER.fileToId(path);
    final IMultiBlockType<?> definition = XyCraftAPI.Registries.MULTI_BLOCK_TYPE.getValue(definitionId);
    if (definition == null) {
      Debug.log("Discovered unknown multiblock definition {}, ignoring", definitionId);
      return CompletableFuture.completedFuture(LoadedModels.EMPTY);
    }

    if (resources.isEmpty())
      return CompletableFuture.completedFuture(LoadedModels.EMPTY);

    if (resources.size() == 1)
      return processResource(definitionId, resources.getFirst(), definition, executor);

    // Creates one future per pack copy of the file. joinAndMerge applies them in list order, so a
    // later copy replaces an earlier copy's entries that have equal keys.
    @SuppressWarnings("unchecked") final CompletableFuture<LoadedModels>[] futures = new CompletableFuture[resources.size()];
    for (int i = 0; i < futures.length; i++)
      futures[i] = processResource(definitionId, resources.get(i), definition, executor);

    return joinAndMerge(futures);
  }

  private static CompletableFuture<LoadedModels> processResource(final Identifier id, final Resource resource, final IMultiBlockType<?> multiBlockType, final Executor executor) {
    return CompletableFuture
        .supplyAsync(
            () -> {
              Debug.log("Loading multiblock model {} from pack {}", id, resource.sourcePackId());
              try (BufferedReader reader = resource.openAsReader()) {
                final JsonElement json = StrictJsonParser.parse(reader);
                // getOrThrow wraps a decode error in JsonParseException; the catch below turns it
                // into a logged EMPTY result, so the other files still load.
                final MultiblockModelDefinition definition = MultiblockModelDefinition.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow(JsonParseException::new);
                final Map<MultiblockModelKey, MultiblockModelDefinition.UnbakedRoot> result = definition.instantiate(id, multiBlockType, () -> id + "/" + resource.sourcePackId());
                // Copies the identity-keyed map from instantiate into an equality-keyed one, so
                // merges and lookups match keys by value.
                return new LoadedModels(new Object2ObjectOpenHashMap<>(result));
              } catch (Exception e) {
                Debug.error("Failed to load multiblock definition {} from pack {}", id, resource.sourcePackId(), e);
                return LoadedModels.EMPTY;
              }
            },
            executor
        )
        .thenApply(it -> {
          Debug.log("Loaded multiblock model {} from pack {}", id, resource.sourcePackId());
          return it;
        });
  }

  private static CompletableFuture<LoadedModels> joinAndMerge(final CompletableFuture<LoadedModels>[] modelFutures) {
    return CompletableFuture
        .allOf(modelFutures)
        .thenApply(ignored -> {
          final var result = new Object2ObjectOpenHashMap<MultiblockModelKey, MultiblockModelDefinition.UnbakedRoot>();
          for (var modelFuture : modelFutures)
            result.putAll(modelFuture.join().models());
          return new LoadedModels(result);
        });
  }

  public record LoadedModels(Map<MultiblockModelKey, MultiblockModelDefinition.UnbakedRoot> models) {
    /**
     * Backed by an immutable empty map.
     */
    public static LoadedModels EMPTY = new LoadedModels(Map.of());
  }
}
