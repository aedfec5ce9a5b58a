// Stand-in for the host's ModelProvider: runs registerModels and collects blockstates, models and item models.
package net.minecraft.client.data.models;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.core.Holder;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModelProvider implements net.minecraft.data.DataProvider {
    protected final PackOutput output;
    protected final String modId;
    private final Map<Block, BlockModelDefinitionGenerator> blockStates = new LinkedHashMap<>();
    private final Map<Identifier, ModelInstance> models = new LinkedHashMap<>();
    private final Map<Item, ItemModel.Unbaked> itemModels = new LinkedHashMap<>();

    public ModelProvider(PackOutput output, String modId) {
        this.output = output;
        this.modId = modId;
    }

    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
    }

    protected Stream<? extends Holder<Block>> getKnownBlocks() {
        return Stream.empty();
    }

    protected Stream<? extends Holder<Item>> getKnownItems() {
        return Stream.empty();
    }

    @Override
    public CompletableFuture<?> run(net.minecraft.data.CachedOutput output) {
        return run();
    }

    /** Collects everything registerModels produces; writing the files is left to the host. */
    public CompletableFuture<?> run() {
        blockStates.clear();
        models.clear();
        itemModels.clear();
        ItemModelOutput itemOutput = new ItemModelOutput() {
            @Override
            public void accept(Item item, ItemModel.Unbaked model) {
                if (itemModels.put(item, model) != null) throw new IllegalStateException("Duplicate item model definition for " + item);
            }

            @Override
            public void copy(Item from, Item to) {
                ItemModel.Unbaked model = itemModels.get(from);
                if (model != null) itemModels.put(to, model);
            }
        };
        java.util.function.BiConsumer<Identifier, ModelInstance> modelOutput = (id, model) -> {
            if (models.put(id, model) != null) throw new IllegalStateException("Duplicate model definition for " + id);
        };
        registerModels(new BlockModelGenerators(gen -> {
            if (blockStates.put(gen.block(), gen) != null) throw new IllegalStateException("Duplicate blockstate definition for " + gen.block());
        }, itemOutput, modelOutput), new ItemModelGenerators(itemOutput, modelOutput));
        return CompletableFuture.completedFuture(null);
    }

    public Map<Identifier, ModelInstance> generatedModels() {
        return Map.copyOf(models);
    }

    public Map<Block, BlockModelDefinitionGenerator> generatedBlockStates() {
        return Map.copyOf(blockStates);
    }

    public Map<Item, ItemModel.Unbaked> generatedItemModels() {
        return Map.copyOf(itemModels);
    }

    @Override
    public String getName() {
        return "Model Definitions - " + modId;
    }
}
